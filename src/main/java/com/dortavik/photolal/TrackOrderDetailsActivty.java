/*
 * Shows one order taken from a list passed in the starting Intent. onCreate takes the "orderArray"
 * list and the "position" index, fills the text views with that order's fields, loads the product
 * image with Picasso and fills a four-step status tracker according to the status text. All of
 * this happens once in onCreate, and nothing is fetched or refreshed later. The toolbar arrow and
 * the back key close the screen, while the menu's home item returns to HomeActivity.
 */
package com.dortavik.photolal;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import database.TrackOrderModel;

import java.util.List;

/**
 * Holds only view references and the passed list, and every field is set in onCreate before it is
 * used.
 */
public class TrackOrderDetailsActivty extends AppCompatActivity {

    private TextView mTrackOrderTitle,mTrackShipTitle,mTrackOrderID;
    private TextView mTrackShipAddr1,mTrackShipAddr2,mTrackShipAddr3,mTrackShipAddr4,mTrackShipAddr5;
    private TextView mTrackOrderDate,mTrackOrderMode;
    private TextView mTrackAmount;
    private TextView mTrackProdName,mUnitPrice,mTrackQty;
    private TextView mTrackStatusTitle,mTrackStatus;
    /**
     * dot1 to dot4 are the tracker's step markers; each keeps its layout image unless the status
     * below fills it.
     */
    private ImageView tempIcon,dot1,dot2,dot3,dot4;
    private List<TrackOrderModel> mOrderItemList;
    private NavigationView navigationView;
    private LinearLayout back,home;
    /**
     * line1 to line3 are the connectors between the dots, and they keep their layout background
     * unless the status fills them.
     */
    private View line1,line2,line3;

    private TextView mTitle;

    private Typeface mFontBold;
    private Typeface mFontNormal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_details);

        App_Track application = (App_Track) getApplication();
        application.getTracker(App_Track.TrackerName.APP_TRACKER);

        mFontNormal = Typeface.createFromAsset(getApplication().getResources().getAssets(), "lato_regular.ttf");
        mFontBold = Typeface.createFromAsset(getApplication().getResources().getAssets(), "lato_bold.ttf");

         mTrackOrderTitle = (TextView)findViewById(R.id.txt_order_title);
         mTrackShipTitle = (TextView)findViewById(R.id.txt_ship_title);
         mTrackOrderID = (TextView)findViewById(R.id.txt_order_id);
         mTrackOrderDate = (TextView)findViewById(R.id.txt_order_date);
         mTrackOrderMode = (TextView)findViewById(R.id.txt_order_mode);
         mTrackShipAddr1 = (TextView)findViewById(R.id.txt_ship_addr1);
         mTrackShipAddr2 = (TextView)findViewById(R.id.txt_ship_addr2);
         mTrackShipAddr3 = (TextView)findViewById(R.id.txt_ship_addr3);
         mTrackShipAddr4 = (TextView)findViewById(R.id.txt_ship_addr4);
         mTrackShipAddr5 = (TextView)findViewById(R.id.txt_ship_addr5);
         mTrackProdName = (TextView)findViewById(R.id.txt_prod_name);
         mUnitPrice = (TextView)findViewById(R.id.txt_unit_price);
         mTrackQty = (TextView)findViewById(R.id.txt_no_qty);
         mTrackAmount = (TextView)findViewById(R.id.txt_order_amnt);
         mTrackStatusTitle = (TextView)findViewById(R.id.txt_status_title);
         mTrackStatus = (TextView)findViewById(R.id.txt_status);
        mTitle = (TextView)findViewById(R.id.detail_title);
        mTitle.setTypeface(mFontBold);

        mTrackOrderTitle.setTypeface(mFontBold);
        mTrackShipTitle.setTypeface(mFontBold);
        mTrackOrderID.setTypeface(mFontNormal);
        mTrackOrderDate.setTypeface(mFontNormal);
        mTrackOrderMode.setTypeface(mFontNormal);
        mTrackShipAddr1.setTypeface(mFontNormal);
        mTrackShipAddr2.setTypeface(mFontNormal);
        mTrackShipAddr3.setTypeface(mFontNormal);
        mTrackShipAddr4.setTypeface(mFontNormal);
        mTrackShipAddr5.setTypeface(mFontNormal);
        mTrackProdName.setTypeface(mFontNormal);
        mUnitPrice.setTypeface(mFontNormal);
        mTrackQty.setTypeface(mFontNormal);
        mTrackAmount.setTypeface(mFontNormal);
        mTrackStatusTitle.setTypeface(mFontBold);
        mTrackStatus.setTypeface(mFontBold);

         tempIcon = (ImageView)findViewById(R.id.img_template);

        dot1 = (ImageView)findViewById(R.id.dot1);
        dot2 = (ImageView)findViewById(R.id.dot2);
        dot3 = (ImageView)findViewById(R.id.dot3);
        dot4 = (ImageView)findViewById(R.id.dot4);
        line1 = findViewById(R.id.line1);
        line2= findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(null);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setSupportActionBar(toolbar);
        // The toolbar arrow only finishes this activity, which returns to whichever screen started
        // it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackOrderDetailsActivty.this.finish();
            }
        });

        // position defaults to 0, so a caller that passes only the list shows its first order; it
        // must be a valid index into the list, or get() throws.
        int position = getIntent().getIntExtra("position", 0);
        // The caller must put a Serializable List of TrackOrderModel under "orderArray"; the cast
        // is unchecked, so a list of another element type fails only when an element is read.
        mOrderItemList = (List<TrackOrderModel>)getIntent().getSerializableExtra("orderArray");
        mTrackOrderID.setText(mOrderItemList.get(position).getOrderID());
        mTrackOrderDate.setText(mOrderItemList.get(position).getOrderDate());
        mTrackOrderMode.setText(mOrderItemList.get(position).getShippingPaymentMethod());
        // The address is spread over five lines, each ending in a comma except the last. The last
        // joins state and postal code and ends with a period, so state "S" and code "12" give "S
        // 12.".
        mTrackShipAddr1.setText((mOrderItemList.get(position).getShippingName()) +", "+ (mOrderItemList.get(position).getShippingMobile()) + ",");
        mTrackShipAddr2.setText((mOrderItemList.get(position).getShippingAddr1()) + ",");
        mTrackShipAddr3.setText((mOrderItemList.get(position).getShippingAddr2()) + ",");
        mTrackShipAddr4.setText((mOrderItemList.get(position).getShippingCity()) + ",");
        mTrackShipAddr5.setText((mOrderItemList.get(position).getShippingState()) +" " + (mOrderItemList.get(position).getShippingPostalCode()) + ".");
        mTrackProdName.setText(mOrderItemList.get(position).getProductName());
        mTrackQty.setText(mOrderItemList.get(position).getProductQuantity());
        mUnitPrice.setText(mOrderItemList.get(position).getProductUnitPrice());
        mTrackAmount.setText(mOrderItemList.get(position).getShippingPaymentAmount());
        mTrackStatus.setText(mOrderItemList.get(position).getShippingOrderStatus());

        // Picasso loads the image asynchronously, so tempIcon keeps its layout image until the
        // load completes.
        Picasso.with(this).load(mOrderItemList.get(position).getProductImage()).into(tempIcon);
        // The status text decides how far the tracker is filled. Approved fills one dot;
        // Processing fills two dots and one line; Shipping fills three dots and two lines;
        // Delivered fills all four dots and three lines. Matching is exact and case-sensitive, so
        // "approved" or any other text fills nothing.
        if(mOrderItemList.get(position).getShippingOrderStatus().equals("Approved")){
            dot1.setImageResource(R.drawable.circle_red);
        }
        else if(mOrderItemList.get(position).getShippingOrderStatus().equals("Processing")){
            dot1.setImageResource(R.drawable.circle_red);
            dot2.setImageResource(R.drawable.circle_red);
            // Every filled connector uses the same color string, so the lines match one another.
            line1.setBackgroundColor(Color.parseColor("#ff5722"));

        }
        else if(mOrderItemList.get(position).getShippingOrderStatus().equals("Shipping")) {
            dot1.setImageResource(R.drawable.circle_red);
            dot2.setImageResource(R.drawable.circle_red);
            dot3.setImageResource(R.drawable.circle_red);
            line1.setBackgroundColor(Color.parseColor("#ff5722"));
            line2.setBackgroundColor(Color.parseColor("#ff5722"));

        }
        else if(mOrderItemList.get(position).getShippingOrderStatus().equals("Delivered")){
            dot1.setImageResource(R.drawable.circle_red);
            dot2.setImageResource(R.drawable.circle_red);
            dot3.setImageResource(R.drawable.circle_red);
            dot4.setImageResource(R.drawable.circle_red);
            line1.setBackgroundColor(Color.parseColor("#ff5722"));
            line2.setBackgroundColor(Color.parseColor("#ff5722"));
            line3.setBackgroundColor(Color.parseColor("#ff5722"));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = false;

        switch (item.getItemId()) {

            // Starts HomeActivity with CLEAR_TOP and NEW_TASK, so any activities above an existing
            // HomeActivity in its task are cleared, then finishes this screen. Ids other than
            // R.id.home go to the superclass.
            case R.id.home:
                  startActivity(new Intent(TrackOrderDetailsActivty.this, HomeActivity.class)
                                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                             | Intent.FLAG_ACTIVITY_NEW_TASK));
                finish();
                handled = true;
                break;

        }

        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }
        return (handled);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() follows the default back handling, so this screen ends either way.
        finish();
    }
}
