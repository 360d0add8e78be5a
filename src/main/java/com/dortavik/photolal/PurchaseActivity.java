/*
 * Lists the stored user's orders whose status is anything but "Delivered", using the same request
 * and parsing as MyOrderActivity with the filter inverted. onCreate reads the user id from the
 * "MOBILE" preferences, builds the request address, starts the inner MyOrder task and attaches a
 * PurchaseOrderAdapter over mOrderItemList; with no id it shows a dialog that finishes the screen.
 * MyOrder fetches on a background thread, builds a PurchaseModel per JSON object and collects
 * undelivered ones, which onPostExecute copies into mOrderItemList on the main thread before
 * refreshing the list or showing an empty-state message. Drawer choices replace this screen, and
 * onDestroy passes the task and dialog to Util.endWithScreen.
 */
package com.dortavik.photolal;

import adapters.PurchaseOrderAdapter;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import database.PurchaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PurchaseActivity shows the user's orders that are not yet delivered.
 */
public class PurchaseActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {


    /**
     * Loaded once from assets in onCreate; bold for the title, normal for the empty-state text.
     */
    private Typeface mFontBold, mFontNormal;
    private NavigationView navigationView;
    private SharedPreferences mobile;
    /**
     * Replaced in onCreate by the stored value, which is null when no id was saved.
     */
    private String userID = "";
    /**
     * Left null unless the response parses as a JSON array; onPostExecute picks its empty-state
     * text from that.
     */
    private JSONArray orderItems;
    /**
     * url must be set before the task starts because doInBackground reads it; message keeps the
     * last "Msg" value seen and is only logged.
     */
    private String url, message;
    /**
     * Exists only once onPreExecute has run; null if onCreate took the unregistered-user branch.
     */
    private ProgressDialog pDialog;
    /**
     * Handed to Util.endWithScreen in onDestroy; null when no task was started.
     */
    private AsyncTask<Void, Void, Void> loading;
    /**
     * Reused for every parsed object, so after the loop it holds only the last model built.
     */
    private PurchaseModel purchaseModel;
    private RecyclerView recyclerView;
    private PurchaseOrderAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Shared with the adapter as its data, so it must be filled on the main thread and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<PurchaseModel> mOrderItemList;
    /**
     * Found in onPostExecute only when there are no rows to show.
     */
    private LinearLayout track_order;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);

        // Calls getTracker on the App_Track application object without keeping the result.
        App_Track application = (App_Track) getApplication();
        application.getTracker(App_Track.TrackerName.APP_TRACKER);

        mFontNormal = Typeface.createFromAsset(getApplication().getResources()
                .getAssets(), "lato_regular.ttf");
        mFontBold = Typeface.createFromAsset(getApplication().getResources()
                .getAssets(), "lato_bold.ttf");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The default toolbar title is removed before setSupportActionBar, leaving mTitle as the
        // heading.
        toolbar.setTitle(null);
        setSupportActionBar(toolbar);

        mTitle = (TextView) findViewById(R.id.purchase_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_purchase);

        mTitle.setTypeface(mFontBold);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        // syncState makes the toggle's icon match whether the drawer is currently open.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        mobile = getSharedPreferences("MOBILE", MODE_PRIVATE);
        // Null when no id was stored; the check below also rejects an empty string.
        userID = mobile.getString("userid", null);
        System.out.println("OrderSummaryActivity : " + userID);

        navigationView = (NavigationView) findViewById(R.id.navigation_drawer);
        // Checks the drawer item at position 2, so the highlight depends on the menu's item order.
        navigationView.getMenu().getItem(2).setChecked(true);
        navigationView.setNavigationItemSelectedListener(this);

        // Without a usable id the order request is never made and the alert below is shown
        // instead.
        if (userID != null && !userID.isEmpty()) {

            // Integer.parseInt requires a decimal int: "042" is sent as 42, and a non-numeric id
            // throws NumberFormatException before the task starts.
            url = "https://api.example/orders/getOrderForUser.php?userid=" + Integer.parseInt(userID);

            // Always null on a fresh instance, so a new list is made; the clear branch matters
            // only if onCreate repeats on the same instance.
            if (mOrderItemList == null) {
                mOrderItemList = new ArrayList<PurchaseModel>();
            } else {
                mOrderItemList.clear();
            }

            // onPreExecute runs inside execute(), so the progress dialog shows before the adapter
            // is built.
            loading = new MyOrder().execute();

            // Setting the adapter after execute is sound because onPostExecute cannot run until
            // onCreate returns on the main thread.
            if (mAdapter == null) {
                mAdapter = new PurchaseOrderAdapter(PurchaseActivity.this, mOrderItemList);
            }

            // A vertical linear layout manager shows one order per row.
            mLayoutManager = new LinearLayoutManager(PurchaseActivity.this);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(mAdapter);

        } else {
            // Tapping OK dismisses the dialog and finishes the activity.
            AlertDialog alertDialog = new AlertDialog.Builder(PurchaseActivity.this).create();
            alertDialog.setTitle("Message!");
            alertDialog.setMessage("You are not a registered user!");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });

            alertDialog.show();
        }

    }//onCreate

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both arguments are null when no id was found, since then no task or dialog was created.
        Util.endWithScreen(loading, pDialog);
    }

    /**
     * Back button pressed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() is called after the default back handling.
        finish();
    }

    /**
     * Fetches the user's orders from the server.
     */
    private class MyOrder extends AsyncTask<Void, Void, Void> {
        // Filled off the main thread, handed to the adapter's list in onPostExecute.
        private final ArrayList<PurchaseModel> loaded = new ArrayList<PurchaseModel>();

        /**
         * Shows a non-cancelable progress dialog.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(PurchaseActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * This Method is used to get the result from the server.
         */
        @Override
        protected Void doInBackground(Void... params) {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url, ServiceHandler.POST);

            // Logs the raw body, or null when the call gave nothing back.
            Log.d("MyOrder Response: ", "> " + jsonStr);

            // With a null body orderItems stays null, which onPostExecute shows as a connection
            // problem.
            if (jsonStr != null) {
                try {
                    // A body that is not an array throws; the outer catch logs it, nothing is
                    // listed, and the connection message appears.
                    orderItems = new JSONArray(jsonStr);

                    System.out.println("Template Count " + String.valueOf(orderItems));

                    // looping through All orderItems
                    for (int i = 0; i < orderItems.length(); i++) {
                        // Outside the inner try: a non-object element jumps to the outer catch and
                        // ends the loop, while models collected so far are still shown.
                        JSONObject c = orderItems.getJSONObject(i);

                        // A missing key throws JSONException here, dropping just this element and
                        // moving on.
                        try {

                            // Objects with a "Msg" key are read as a message, not an order, and
                            // never become rows.
                            if (c.has("Msg")) {

                                message = c.getString("Msg");

                            } else {

                                // Unlike MyOrderActivity, no delivery-date field is read; every
                                // key below must exist or the element is skipped.
                                String orderid = c.getString("OrderID");
                                String shippingname = c.getString("ShippingName");
                                String shippingmobile = c.getString("ShippingMobile");
                                String shippingemail = c.getString("ShippingEmail");
                                String shippingaddr1 = c.getString("ShippingAddr1");
                                String shippingaddr2 = c.getString("ShippingAddr2");
                                String shippingcity = c.getString("ShippingCity");
                                String shippingstate = c.getString("ShippingState");
                                String shippingcountry = c.getString("ShippingCountry");
                                String shippingpostalcode = c.getString("ShippingPostalCode");
                                String shippingcost = c.getString("ShippingCost");
                                String shippingdiscount = c.getString("DiscountCost");
                                String shippingPaymentmethod = c.getString("ShippingPaymentMethod");
                                String shippingPaymentamount = c.getString("ShippingPaymentAmount");
                                String shippingOrderMessage = c.getString("ShippingOrderMessage");
                                String shippingOrderStatus = c.getString("ShippingOrderStatus");
                                String productName = c.getString("ProductName");
                                String productQuantity = c.getString("ProductQuantity");
                                String productUnitPrice = c.getString("ProductUnitPrice");
                                String productImage = c.getString("ProductImage");


                                System.out.println("productQuantity " + i + " --> " + productImage);

                                // The model is fully filled before the status test, so skipped
                                // orders are also built.
                                purchaseModel = new PurchaseModel();
                                purchaseModel.setOrderID(orderid);
                                purchaseModel.setShippingName(shippingname);
                                purchaseModel.setShippingMobile(shippingmobile);
                                purchaseModel.setShippingEmail(shippingemail);
                                purchaseModel.setShippingAddr1(shippingaddr1);
                                purchaseModel.setShippingAddr2(shippingaddr2);
                                purchaseModel.setShippingCity(shippingcity);
                                purchaseModel.setShippingState(shippingstate);
                                purchaseModel.setShippingCountry(shippingcountry);
                                purchaseModel.setShippingPostalCode(shippingpostalcode);
                                purchaseModel.setShippingCost(shippingcost);
                                purchaseModel.setDiscountCost(shippingdiscount);
                                purchaseModel.setShippingPaymentMethod(shippingPaymentmethod);
                                purchaseModel.setShippingPaymentAmount(shippingPaymentamount);
                                purchaseModel.setShippingOrderMessage(shippingOrderMessage);
                                purchaseModel.setShippingOrderStatus(shippingOrderStatus);
                                purchaseModel.setProductName(productName);
                                purchaseModel.setProductQuantity(productQuantity);
                                purchaseModel.setProductUnitPrice(productUnitPrice);
                                purchaseModel.setProductImage(productImage);

                                // only orders not yet delivered are listed here
                                if (!shippingOrderStatus.equals("Delivered")) {
                                    // Any status other than an exact "Delivered" is kept:
                                    // "Shipped", "Pending" and "delivered" all appear here, while
                                    // "Delivered" goes to MyOrderActivity.
                                    loaded.add(purchaseModel);
                                }

                            }
                        } catch (IndexOutOfBoundsException | JSONException e) {
                            // Swallowed so one bad element does not stop the rest.
                            e.printStackTrace();
                        }

                    }

                } catch (JSONException e) {
                    // Covers a non-array body or a non-object element; the task still finishes and
                    // onPostExecute runs.
                    e.printStackTrace();
                }

            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
            // No result is returned; the outcome lives in loaded, orderItems and message.
            return null;
        }

        /**
         * This Method is used to set the fetched data.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The copy happens on the main thread so the adapter's list is never changed from the
            // background thread.
            mOrderItemList.addAll(loaded);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();

            System.out.println("Welcome Purchase " + message);

            // Nonzero only when at least one undelivered order parsed; a response where every
            // order is "Delivered" takes the empty branch.
            if (mOrderItemList.size() != 0) {
                System.out.println("Welcome Purchase1");
                recyclerView.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
            } else {
                // The list is hidden and a centred white text view is added to track_order; each
                // pass through this branch adds another view.
                recyclerView.setVisibility(View.GONE);
                System.out.println("Welcome Purchase2");
                TextView tv = new TextView(PurchaseActivity.this);
                track_order = (LinearLayout) findViewById(R.id.track_order);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                tv.setLayoutParams(params);
                // Null means no usable array arrived; otherwise the array parsed but held no
                // undelivered order, including an empty array or only "Msg" objects.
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

    /** Navigation view item selected listener */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Every destination below is followed by finish(), so Back from it does not return to this
        // screen.
        Intent i;

        if (id == R.id.nav_uploadeimg) {
            i = new Intent(PurchaseActivity.this, UploadImageActivity.class);
            startActivity(i);
            finish();
        } else if (id == R.id.nav_myorder) {
            // Opens the delivered-orders screen.
            i = new Intent(PurchaseActivity.this, MyOrderActivity.class);
            startActivity(i);
            finish();
        } else if (id == R.id.nav_purchase) {
            // already on this screen
        } else if (id == R.id.nav_trackorder) {
            i = new Intent(PurchaseActivity.this, TrackOrderActivity.class);
            startActivity(i);
            finish();
        } else {
            // Any unmatched id opens ContactUsActivity.
            i = new Intent(PurchaseActivity.this, ContactUsActivity.class);
            startActivity(i);
            finish();
        }

        // Closes the drawer after every choice, including the current-screen entry that starts
        // nothing.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Create options menu
     *
     * @return always <code>true</code>
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onClick(View buttonView) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // An R.id.home item finishes the activity and consumes the event; others go to the
        // superclass.
        if (R.id.home == id) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}//PurchaseActivity
