/*
 * Shows the signed-in user's orders as a list. onCreate reads the id saved under "userid" in the
 * "MOBILE" preferences, builds the request URL, starts the TrackOrder task and binds the adapter
 * to the still-empty mOrderItemList. TrackOrder shows a blocking progress dialog and fetches and
 * parses a JSON array on a worker thread into its own list. Back on the main thread it appends
 * that list to mOrderItemList and refreshes the adapter, or shows a message when nothing came
 * back. Without a stored id the screen only shows a dialog and then closes, and the drawer
 * switches to other screens by finishing this one.
 */
package com.dortavik.photolal;

import adapters.TrackOrderAdapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import database.TrackOrderModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the drawer listener so drawer menu choices arrive at onNavigationItemSelected; the
 * View click handler has an empty body.
 */
public class TrackOrderActivity extends AppCompatActivity implements View.OnClickListener,NavigationView.OnNavigationItemSelectedListener{
    private RecyclerView recyclerView;
    private LinearLayout track_order;
    private TrackOrderAdapter mAdapter;
    private ProgressDialog pDialog;
    /**
     * Kept so that onDestroy can pass the running fetch, together with pDialog, to
     * Util.endWithScreen.
     */
    private AsyncTask<Void, Void, Void> loading;
    /**
     * Set by the background task only when the response parses as a JSON array. It stays null when
     * the call returns null or the text is not an array, which is how onPostExecute tells a failed
     * fetch from an empty order history.
     */
    private JSONArray orderItems;
    /**
     * The adapter is built on this same list object, so rows appear only after onPostExecute adds
     * to it and calls notifyDataSetChanged.
     */
    public ArrayList<TrackOrderModel> mOrderItemList;
    private String userID = "";
    /**
     * url is set in onCreate before the task starts and is read in doInBackground; message holds
     * the last "Msg" value from the response and is only logged.
     */
    private String url,message="";
    /**
     * A new instance is created for each parsed order before it is added, so rows never share one
     * object.
     */
    private TrackOrderModel trackOrderModel;
    private SharedPreferences mobile;
    private LinearLayoutManager mLayoutManager;
    private NavigationView navigationView;
    private Typeface mFontBold;
    private Typeface mFontNormal;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trackorder);

        App_Track application = (App_Track) getApplication();
        application.getTracker(App_Track.TrackerName.APP_TRACKER);

        mFontNormal = Typeface.createFromAsset(getApplication().getResources().getAssets(), "lato_regular.ttf");
        mFontBold = Typeface.createFromAsset(getApplication().getResources().getAssets(), "lato_bold.ttf");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(null);
        setSupportActionBar(toolbar);

        mTitle = (TextView)findViewById(R.id.trackorder_title);
        recyclerView = (RecyclerView)findViewById(R.id.recycle_track);
        mTitle.setTypeface(mFontBold);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.navigation_drawer);
        // Marks the drawer entry at index 3 as the current screen, so this depends on the order of
        // the menu's items.
        navigationView.getMenu().getItem(3).setChecked(true);
        navigationView.setNavigationItemSelectedListener(this);

        mobile = getSharedPreferences("MOBILE", MODE_PRIVATE);
        // Null when nothing was saved, which sends control to the not-registered dialog below.
        userID = mobile.getString("userid", null);

        System.out.println("OrderSummaryActivity : "+ userID);

        // Both null and the empty string count as not signed in.
        if ((userID != null) && !userID.equals("")){

            // parseInt needs the stored id to be plain decimal digits. For "42" the query ends in
            // userid=42, while text such as "abc" throws NumberFormatException here.
            url = "https://orders.example/api/getOrderForUser.php?userid=" + Integer.parseInt(userID);

            if(mOrderItemList == null){
                mOrderItemList = new ArrayList<TrackOrderModel>();
            }else {
                mOrderItemList.clear();
            }

            // execute() returns at once, so the list is still empty when the adapter is attached
            // below; it is filled later in onPostExecute.
            loading = new TrackOrder().execute();

            if(mAdapter == null){
                mAdapter = new TrackOrderAdapter(TrackOrderActivity.this, mOrderItemList);
            }

            mLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(mAdapter);

        }else {

            AlertDialog alertDialog = new AlertDialog.Builder(TrackOrderActivity.this).create();
            alertDialog.setTitle("Message!");
            alertDialog.setMessage("You are not a registered user!");
            // Dismissing the dialog also finishes the activity, so an unregistered user is not
            // left on an empty screen.
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            alertDialog.show();

        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        
        // Every other destination starts its activity and finishes this one, so this screen does
        // not stay on the back stack. Any id not matched here opens ContactUsActivity.
        if (id == R.id.nav_uploadeimg) {
            Intent i = new Intent(TrackOrderActivity.this,UploadImageActivity.class);
            startActivity(i);
            finish();
        } 
        else if (id == R.id.nav_myorder)
        {
            Intent i = new Intent(TrackOrderActivity.this,MyOrderActivity.class);
            startActivity(i);
            finish();

        }
        else if (id == R.id.nav_purchase)
        {
            Intent i = new Intent(TrackOrderActivity.this,PurchaseActivity.class);
            startActivity(i);
            finish();
        }
        else if (id == R.id.nav_trackorder)
        {
            // Already on this screen
        }
        else
        {
            Intent i = new Intent(TrackOrderActivity.this,ContactUsActivity.class);
            startActivity(i);
            finish();
        }
        // The drawer is closed for every choice, including the current screen, and returning true
        // marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground runs on a worker
     * thread, so mOrderItemList is only ever changed on the main thread.
     */
    private class TrackOrder extends AsyncTask<Void, Void, Void> {
        // Filled off the main thread, handed to the adapter's list in onPostExecute.
        private final ArrayList<TrackOrderModel> loaded = new ArrayList<TrackOrderModel>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(TrackOrderActivity.this);
            pDialog.setMessage("Please wait...");
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url, ServiceHandler.POST);
            // A null response skips parsing, so orderItems stays null and the empty-state text
            // then asks the user to check the connection.
            Log.d("MyOrder Response: ", "> " + jsonStr);
            if (jsonStr != null) {
                try {
                    // A body that is not a JSON array throws here, before any row is added, and
                    // leaves orderItems null.
                    orderItems = new JSONArray(jsonStr);
                    System.out.println("Template Count " + String.valueOf(orderItems));
                    // getJSONObject throws if an element is not an object. The outer handler
                    // catches that, which ends the loop but keeps the rows already in loaded.
                    for (int i = 0; i < orderItems.length(); i++) {
                        JSONObject c = orderItems.getJSONObject(i);
                        try{
                        // An element carrying "Msg" is a message, not an order, and adds no row;
                        // if several appear, the last one wins.
                        if(c.has("Msg")) {
                            message = c.getString("Msg");
                        }
                        else{
                        // getString throws JSONException when a key is absent, so the inner catch
                        // drops an order that lacks any of these fields and the loop goes on. For
                        // example, three orders where the second lacks "ProductImage" give two
                        // rows.
                        String orderID = c.getString("OrderID");
                        String shippingName = c.getString("ShippingName");
                        String shippingMobile = c.getString("ShippingMobile");
                        String orderDeliveryDate = c.getString("OrderDeliveryDate");
                        String orderPlacedDate = c.getString("OrderPlacedDate");
                        String shippingEmail = c.getString("ShippingEmail");
                        String shippingAddr1 = c.getString("ShippingAddr1");
                        String shippingAddr2 = c.getString("ShippingAddr2");
                        String shippingCity = c.getString("ShippingCity");
                        String shippingState = c.getString("ShippingState");
                        String shippingCountry = c.getString("ShippingCountry");
                        String shippingPostalCode = c.getString("ShippingPostalCode");
                        String shippingCost = c.getString("ShippingCost");
                        String discountCost = c.getString("DiscountCost");
                        String shippingPaymentMethod = c.getString("ShippingPaymentMethod");
                        String shippingPaymentAmount = c.getString("ShippingPaymentAmount");
                        String shippingOrderMessage = c.getString("ShippingOrderMessage");
                        String shippingOrderStatus = c.getString("ShippingOrderStatus");
                        String productName = c.getString("ProductName");
                        String productQuantity = c.getString("ProductQuantity");
                        String productUnitPrice = c.getString("ProductUnitPrice");

                        String productImage = c.getString("ProductImage");
                        System.out.println("productQuantity " + i + " --> " + productImage);
                        trackOrderModel = new TrackOrderModel();

                        trackOrderModel.setOrderID(orderID);
                        trackOrderModel.setShippingName(shippingName);
                        trackOrderModel.setShippingMobile(shippingMobile);
                        trackOrderModel.setShippingEmail(shippingEmail);

                        // The delivery and placed dates are stored through the model's ship-date
                        // and order-date setters.
                        trackOrderModel.setShipDate(orderDeliveryDate);
                        trackOrderModel.setOrderDate(orderPlacedDate);
                        trackOrderModel.setShippingAddr1(shippingAddr1);
                        trackOrderModel.setShippingAddr2(shippingAddr2);
                        trackOrderModel.setShippingCity(shippingCity);
                        trackOrderModel.setShippingState(shippingState);
                        trackOrderModel.setShippingCountry(shippingCountry);
                        trackOrderModel.setShippingPostalCode(shippingPostalCode);
                        trackOrderModel.setShippingCost(shippingCost);
                        trackOrderModel.setDiscountCost(discountCost);
                        trackOrderModel.setShippingPaymentMethod(shippingPaymentMethod);
                        trackOrderModel.setShippingPaymentAmount(shippingPaymentAmount);
                        trackOrderModel.setShippingOrderMessage(shippingOrderMessage);
                        trackOrderModel.setShippingOrderStatus(shippingOrderStatus);
                        trackOrderModel.setProductName(productName);
                        trackOrderModel.setProductQuantity(productQuantity);
                        trackOrderModel.setProductUnitPrice(productUnitPrice);
                        trackOrderModel.setProductImage(productImage);

                        loaded.add(trackOrderModel);
                    }
                    }catch (IndexOutOfBoundsException | JSONException e) {
                            e.printStackTrace();
                        }
                   }

                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // This runs on the main thread, so adding to the adapter's list here cannot race with
            // the RecyclerView drawing it.
            mOrderItemList.addAll(loaded);

            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            System.out.println("Welcome TrackOrder " + message);

            // mOrderItemList was emptied in onCreate, so its size here is the number of orders
            // parsed by this task.
            if(mOrderItemList.size()!=0){
                System.out.println("Welcome TrackOrder1");
                recyclerView.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            }
            else {
                recyclerView.setVisibility(View.GONE);
                System.out.println("Welcome TrackOrder2");
                // The empty-state text is built in code and added to the track_order layout; each
                // empty result adds one more TextView.
                TextView tv = new TextView(TrackOrderActivity.this);
                track_order = (LinearLayout) findViewById(R.id.track_order);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tv.setLayoutParams(params);
                // orderItems is null only when no array was parsed, and that gives the connection
                // message. An array with no order rows, such as one holding only a "Msg" entry,
                // gives the not-ordered text.
                tv.setText(orderItems == null ? "Check your internet connection and try again..." : "You haven't ordered anything yet..");
                tv.setTextSize(30);
                tv.setTypeface(mFontNormal);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.WHITE);
                track_order.setGravity(Gravity.CENTER);
                track_order.addView(tv);
            }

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

            // Only the item whose id equals R.id.home is handled here, by finishing; any other id
            // goes to the superclass, and its result is returned.
            case R.id.home:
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
    protected void onDestroy() {
        super.onDestroy();
        // Passes the task and dialog to Util.endWithScreen as the screen goes away; both are still
        // null if the task was never started.
        Util.endWithScreen(loading, pDialog);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
