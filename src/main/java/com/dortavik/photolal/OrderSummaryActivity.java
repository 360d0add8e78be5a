/*
 * Runs the checkout screen for a photo print order. It prices the chosen product by quantity and
 * coupon, signs the user in by mobile number and one-time code, lists their shipping addresses,
 * and places a cash-on-delivery order. Several AsyncTasks call the server through ServiceHandler
 * and read their URL from a field, so each URL field must be set before its task is executed. An
 * order goes out in two stages: Complete Order queues one upload per photo and builds the order
 * URL, and UploadListener sends that URL only after every queued upload reports COMPLETED. Apart
 * from their initial values, nothing in this class writes the public static deliver, position or
 * cur_page; it only reads them.
 */
package com.dortavik.photolal;

import adapters.TemplateAdapter;
import adapters.ViewPagerAdapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;

import database.DatabaseHelper;
import database.ShipAddress;
import database.TemplateDetails;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener both for its own buttons and for the coupon popup's button, so
 * onClick tells them apart by comparing the clicked view with each stored button reference.
 */
public class OrderSummaryActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Marks checkedIndex as holding no choice; initData resets it to this value on every creation.
     */
    private static final int INDEX_NOT_CHECKED = -1;
    /**
     * Gate for Complete Order: onClick refuses the order while this is false. Nothing in this
     * class sets it to true. Because it is static, it keeps its value from one activity instance
     * to the next.
     */
    public static boolean deliver = false;
    LinearLayout mBack;
    public String imageName1, imageName2;
    /**
     * Page index of the chosen address, or -1 for none. The page listener shows the tick only when
     * the page swiped to equals this value.
     */
    public static int cur_page = -1;
    private AlertDialog alertDialog;
    private ProgressDialog pDialog1;
    private String url, jsonStr1, jsonStr2, url_coupon;
    private TextView mGetStart, mDelivAddr, mReview, mPhotoSize, mQty, mUnitPrice, mCartTotal, mDisc, mShip, mTotalAmt, mCartPrice
            , mDiscPrice, mShipPrice, mTotalPrice, mCOD, mOrderTitle, mCouponCode, mCouponTitle;
    public static EditText mMobile;
    public static EditText editOtp;
    /**
     * These buttons are static so they can be reached from outside the instance. mBtnCoupon stays
     * null until the first coupon popup is built.
     */
    public static Button mCompleteOrder, mBtnCoupon, mMobValidate, mNewAddress, btnOtp;
    private boolean compOrder = false;
    private PopupWindow popup;
    private int percentage = 0;
    private TransferUtility transferUtility;
    private SimpleAdapter simpleAdapter;
    private TemplateDetails templateDetails;
    private List<TemplateDetails> templateDetailsList;
    /**
     * Local photo files for this order: two from UploadImageActivity when status is upload,
     * otherwise one from ChooseTemplateActivity. Each file is uploaded under its file name as the
     * object key.
     */
    private File[] path_array;
    private String TAG = "order_summery", url1;
    public static String mErrorCode;
    /**
     * flag records whether the last sign-in request sent the mobile number alone (true) or with
     * the one-time code (false), which decides the row shown after an OTP-sent reply. network
     * turns false after a NewUser reply is missing or unparseable, and nothing here sets it back.
     * start lets the order request go out once, until CompleteOrder reports a failure.
     */
    private boolean flag = false, network = true, start = true;
    public String mob_exist;
    /**
     * The tick, the pager and its adapter are static. The page listener toggles tick, and both
     * user tasks replace mPagerAdapter with one built over address.
     */
    public static ImageView tick;
    public static ViewPager mRecyclerView = null;
    public static ViewPagerAdapter mPagerAdapter;
    /**
     * Holds every upload transfer the service knew of at creation, plus each one this screen
     * begins, in step with transferRecordMaps.
     */
    private List<TransferObserver> observers;
    // The ids of this order's uploads that have not completed yet.
    private final Set<Integer> uploading = new HashSet<Integer>();
    /**
     * One record map per known upload, filled by Util.fillMap and appended in the same order as
     * observers, both by initData and by beginUpload.
     */
    private ArrayList<HashMap<String, Object>> transferRecordMaps;
    private ImageView mTempImage;
    private Spinner mQuantity;
    /**
     * mNoQty holds the spinner's chosen quantity as text and stays null until the spinner reports
     * a selection. progState is the text form of the last upload state seen.
     */
    private String status, progState, mNoQty;
    private Typeface mFontLight, mFontNormal, mFontBold, mFontThinItalic, mFontItalic;
    /**
     * Order amounts as floats. cartPrice is unit price times quantity, discountPrice is couponDisc
     * percent of cartPrice, and totalPrice is cart minus discount plus shipping. onClick refuses
     * any order whose totalPrice is above 1000.
     */
    private float unitPrice, cartPrice, discountPrice, shipPrice, totalPrice;
    private DatabaseHelper databaseHelper;
    /**
     * Shipping addresses returned by the server for the signed-in number. The same list object is
     * handed to ViewPagerAdapter, both user tasks append to it, and onDestroy empties it.
     */
    public static List<ShipAddress> address;
    private ShipAddress shipAddress;
    private SharedPreferences mobile;
    private JSONArray shippAddr;
    public static EditText mPopupCouponCode;
    /**
     * mUserID stays empty until a server reply supplies a user id. An empty id with any code other
     * than 101 is read as a one-time code having been sent. mMessage keeps the Msg of the last
     * reply element.
     */
    public static String mUserID = "", mMessage;
    private int checkedIndex, mHeight, mWidth;
    /**
     * Index into address of the address to ship to. onClick reads it, and nothing in this class
     * assigns it, so it keeps its default of 0 unless set from outside.
     */
    public static int position;
    /**
     * Coupon reply fields. Every coupon check replaces couponStatus and couponMsg, but couponDisc
     * changes only when the reply carries DiscountPercentage, so an earlier percentage stays in
     * it. couponcode is the code last typed in the popup.
     */
    private String couponStatus, couponMsg, couponDisc, couponcode;
    private InputMethodManager iMobile, iCoupon;
    LinearLayout otpNumber, mobileNumber;
    public static Button mDelivery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_summary);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(null);
        setSupportActionBar(toolbar);

        ((App_Track) getApplication()).getTracker(App_Track.TrackerName.APP_TRACKER);

        // The five Lato faces are loaded from assets once here and reused later, including by
        // showPopup, so they must be set before any popup opens.
        mFontLight = Typeface.createFromAsset(getApplication().getResources().getAssets(), "lato_light.ttf");
        mFontNormal = Typeface.createFromAsset(getApplication().getResources().getAssets(), "lato_regular.ttf");
        mFontBold = Typeface.createFromAsset(getApplication().getResources().getAssets(), "lato_bold.ttf");
        mFontThinItalic = Typeface.createFromAsset(getApplication().getResources().getAssets(), "lato_thinitalic.ttf");
        mFontItalic = Typeface.createFromAsset(getApplication().getResources().getAssets(), "lato_italic.ttf");
        // transferUtility must exist before initData runs, because initData asks it for the
        // existing upload transfers.
        transferUtility = Util.getTransferUtility(this);
        initData();
        // The database helper supplies product rows by product id. Pricing and the order request
        // read only the first row: its name, price, shipping price and id.
        databaseHelper = new DatabaseHelper(this);
        mRecyclerView = (ViewPager) findViewById(R.id.recycle_address);
        mGetStart = (TextView) findViewById(R.id.txt_getstart);
        mDelivAddr = (TextView) findViewById(R.id.txt_deliver);
        mReview = (TextView) findViewById(R.id.txt_review);
        mPhotoSize = (TextView) findViewById(R.id.txt_img_size);
        mQty = (TextView) findViewById(R.id.spin_txt_qty);
        mUnitPrice = (TextView) findViewById(R.id.txt_unit_price);
        mCartTotal = (TextView) findViewById(R.id.txt_cart_total);
        mDisc = (TextView) findViewById(R.id.txt_disc);
        mShip = (TextView) findViewById(R.id.txt_ship);
        mTotalAmt = (TextView) findViewById(R.id.txt_total);
        mCartPrice = (TextView) findViewById(R.id.txt_carttotal_price);
        mDiscPrice = (TextView) findViewById(R.id.txt_disc_price);
        mShipPrice = (TextView) findViewById(R.id.txt_ship_price);
        mTotalPrice = (TextView) findViewById(R.id.txt_total_price);
        mCOD = (TextView) findViewById(R.id.txt_cod);
        mOrderTitle = (TextView) findViewById(R.id.order_title);

        mGetStart.setTypeface(mFontLight);
        mDelivAddr.setTypeface(mFontLight);
        mReview.setTypeface(mFontLight);
        mPhotoSize.setTypeface(mFontLight);
        mQty.setTypeface(mFontLight);
        mUnitPrice.setTypeface(mFontLight);
        mCartTotal.setTypeface(mFontLight);
        mDisc.setTypeface(mFontLight);
        mShip.setTypeface(mFontLight);
        mTotalAmt.setTypeface(mFontLight);
        mCartPrice.setTypeface(mFontLight);
        mDiscPrice.setTypeface(mFontLight);
        mShipPrice.setTypeface(mFontLight);
        mTotalPrice.setTypeface(mFontLight);
        mCOD.setTypeface(mFontThinItalic);
        mOrderTitle.setTypeface(mFontBold);

        mCompleteOrder = (Button) findViewById(R.id.order_complete);
        mMobValidate = (Button) findViewById(R.id.btn_mob_validate);
        mNewAddress = (Button) findViewById(R.id.btn_new_address);
        btnOtp = (Button) findViewById(R.id.btn_otp);
        tick = (ImageView) findViewById(R.id.img_tick);

        mCompleteOrder.setTypeface(mFontBold);
        mMobValidate.setTypeface(mFontBold);
        mNewAddress.setTypeface(mFontBold);
        btnOtp.setTypeface(mFontBold);

        // Popup size in pixels. getDimension converts the dimension resource for this screen, and
        // the cast drops any fraction.
        mWidth = (int) (getResources().getDimension(R.dimen.popup_width));
        mHeight = (int) (getResources().getDimension(R.dimen.popup_height));

        System.out.println("POPUP Values " + mWidth + " " + mHeight);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // One shared, non-cancelable progress dialog serves every network step. Each task sets its
        // message, shows it and dismisses it, and CompleteOrder reports only while it is still
        // showing.
        pDialog1 = new ProgressDialog(OrderSummaryActivity.this);
        pDialog1.setCancelable(false);

        mMobile = (EditText) findViewById(R.id.edt_mobil);
        editOtp = (EditText) findViewById(R.id.edit_otp_number);
        mCouponCode = (TextView) findViewById(R.id.edt_coupon);
        mQuantity = (Spinner) findViewById(R.id.spin_edt_no_qty);
        // The quantity spinner starts unclickable. Replies with code 100, 103 or 104 turn it on
        // once a user is known.
        mQuantity.setClickable(false);

        // Quantities offered run from 1 to 5. The chosen item's text is parsed as a float when
        // pricing.
        String items[] = {"1", "2", "3", "4", "5"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(OrderSummaryActivity.this,
                R.layout.spinner_item, items);
        mQuantity.setAdapter(adapter);

        // The MOBILE preferences remember the verified mobile number and user id. They are written
        // when a reply carries code 100, 103 or 104.
        mobile = getSharedPreferences("MOBILE", MODE_PRIVATE);
        address = new ArrayList<>();
        address.clear();

        // A remembered number skips the validate step: the field is filled, the validate button is
        // greyed out, and UserAddress fetches the user id and addresses at once.
        mob_exist = mobile.getString("mobile", null);
        if (mob_exist != null) {
            mMobile.setText(mob_exist);
            mMobValidate.setEnabled(false);
            mMobValidate.setAlpha(0.5f);
            System.out.println("Mobile Num Exist : " + mob_exist);

            // Only spaces are escaped here; the stored number is otherwise used as it is.
            url1 = "https://api.example/app/addusers.php?mobile=" + mob_exist;
            url1 = url1.trim();
            url1 = url1.replaceAll(" ", "%20");

            try {
                // UserAddress reads url1 from the field; its doInBackground does not use the
                // argument passed to execute.
                new UserAddress().execute(url1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With flag true, an OTP-sent reply shows the one-time code row straight away.
            flag = true;
        }

        otpNumber = (LinearLayout) findViewById(R.id.otp_number);
        mobileNumber = (LinearLayout) findViewById(R.id.mobile_number);

        mMobile.setTypeface(mFontLight);
        mCouponCode.setTypeface(mFontLight);

        mTempImage = (ImageView) findViewById(R.id.img_template);

        // Touching the coupon field opens the coupon popup. Returning false lets the touch reach
        // the field as usual.
        mCouponCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showPopup(v);
                return false;
            }
        });

        templateDetails = new TemplateDetails();

        // For uploaded photos the product comes from UploadImageActivity.prod_id. When that id is
        // null the list stays unset, and the pricing below throws inside its try block, leaving
        // the price labels unset.
        if (UploadImageActivity.prod_id != null)
            templateDetailsList = databaseHelper.getProdDetails(Integer.parseInt(UploadImageActivity.prod_id));

        // The starting intent must carry status, because it is compared with equals and a missing
        // extra throws. The value upload means two photos; any other value takes the template
        // branch.
        status = getIntent().getStringExtra("status");
        System.out.println("Status : " + status);

        if (status.equals("upload")) {
            // The preview takes the drawable already held by UploadImageActivity's first photo
            // view; no file is decoded here.
            mTempImage.setImageDrawable(UploadImageActivity.mPhoto1.getDrawable());
            path_array = new File[]{UploadImageActivity.path1, UploadImageActivity.path2};
        } else {
            // "template": the template chosen on ChooseTemplateActivity and its one photo
            templateDetailsList = databaseHelper.getProdDetails(Integer.parseInt(TemplateAdapter.prod_id));
            // The template branch reloads the product from TemplateAdapter.prod_id, replacing any
            // list loaded above, and uploads only the one photo.
            mTempImage.setImageDrawable(ChooseTemplateActivity.mTopPhoto3.getDrawable());
            path_array = new File[]{ChooseTemplateActivity.path3};
        }

        mCompleteOrder.setOnClickListener(this);
        mMobValidate.setOnClickListener(this);
        mNewAddress.setOnClickListener(this);
        btnOtp.setOnClickListener(this);

        // Keeps the tick in line with the chosen address as pages are swiped. With cur_page at -1
        // the tick stays hidden; otherwise it shows only on the chosen page. Example: with
        // cur_page 2, swiping to page 2 shows it and swiping to page 3 hides it.
        mRecyclerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.d("Current Position", "  " + cur_page);
                if (cur_page == -1)
                    tick.setVisibility(View.GONE);
                else if (cur_page == position)
                    tick.setVisibility(View.VISIBLE);
                else
                    tick.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Reprices whenever the quantity changes and keeps any coupon percentage already received.
        // Example: a unit price of 150 and quantity 2 give a cart of 300; a 10 percent coupon
        // takes 30 off; shipping of 50 gives a total of 320.
        mQuantity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                Object item = parent.getItemAtPosition(pos);

                // Trimmed text of the chosen item, such as 2. onClick later requires it to be
                // non-empty.
                mNoQty = item.toString().trim();
                System.out.println("Selected Item : " + item.toString());

                try {
                    // Pricing runs only for the two known status values. A non-numeric price or an
                    // empty product list throws; the catch below absorbs it and leaves the labels
                    // as they were.
                    if (status.equals("upload") || status.equals("template")) {
                        mPhotoSize.setText(templateDetailsList.get(0).getName().toString());
                        mUnitPrice.setText(templateDetailsList.get(0).getProductPrice().toString());
                        cartPrice = Float.parseFloat(templateDetailsList.get(0).getProductPrice()) * Float.parseFloat(mNoQty);
                        mCartPrice.setText(Float.toString(cartPrice));

                        // couponDisc is the percentage text from a coupon reply. It stays null
                        // until a reply carries DiscountPercentage, which means no discount.
                        if (couponDisc != null)
                            discountPrice = (cartPrice * Float.parseFloat(couponDisc)) / 100;
                        else
                            discountPrice = 0;

                        mDiscPrice.setText("- " + Float.toString(discountPrice));
                        mShipPrice.setText(templateDetailsList.get(0).getProductShippingPrice().toString());
                        shipPrice = Float.parseFloat(templateDetailsList.get(0).getProductShippingPrice().toString());
                        // The discount comes off the cart amount before shipping is added, so
                        // shipping is never discounted.
                        totalPrice = (cartPrice - discountPrice) + shipPrice;
                        mTotalPrice.setText(Float.toString(totalPrice));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Prices the order once at quantity 1 so totals show before the spinner reports its first
        // selection. The spinner's listener then repeats the same sums with the chosen quantity.
        try {
            if (status.equals("upload") || status.equals("template")) {
                mPhotoSize.setText(templateDetailsList.get(0).getName().toString());
                mUnitPrice.setText(templateDetailsList.get(0).getProductPrice().toString());
                cartPrice = Float.parseFloat(templateDetailsList.get(0).getProductPrice());
                mCartPrice.setText(Float.toString(cartPrice));

                if (couponDisc != null)
                    discountPrice = (cartPrice * Float.parseFloat(couponDisc)) / 100;
                else
                    discountPrice = 0;

                mDiscPrice.setText("- " + Float.toString(discountPrice));
                mShipPrice.setText(templateDetailsList.get(0).getProductShippingPrice().toString());
                shipPrice = Float.parseFloat(templateDetailsList.get(0).getProductShippingPrice().toString());
                totalPrice = (cartPrice - discountPrice) + shipPrice;
                mTotalPrice.setText(Float.toString(totalPrice));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_hide, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * address is static, so it is emptied here to leave nothing from this screen in the shared
     * list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        address.clear();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Rebuilds the record list from the transfer service's existing uploads and reattaches a
     * listener to each unfinished one. Their ids never enter uploading, so their completion or
     * failure can neither place nor abandon this screen's order.
     */
    private void initData() {
        checkedIndex = INDEX_NOT_CHECKED;

        // Keeps a record map for every transfer
        transferRecordMaps = new ArrayList<HashMap<String, Object>>();

        // Gets all upload transfers from the Transfer Service
        observers = transferUtility.getTransfersWithType(TransferType.UPLOAD);
        // One listener instance is shared by all the older unfinished transfers.
        TransferListener listener = new UploadListener();
        for (TransferObserver observer : observers) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            Util.fillMap(map, observer, false);
            transferRecordMaps.add(map);
            // Sets listeners to transfers that are not completed
            if (!TransferState.COMPLETED.equals(observer.getState())) {
                observer.setTransferListener(listener);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Complete Order needs a quantity, a chosen delivery address, a total of at most 1000 and
        // at least one loaded address. If any is missing, the alert below names the first unmet
        // need.
        if (v == mCompleteOrder) {
            Log.d(TAG, "mNoQty-->" + mNoQty.length() + "   " + deliver);

            if ((mNoQty.length() != 0) && deliver && totalPrice <= 1000 && address.isEmpty() == false) {
                // The progress dialog is shown before any upload starts. It stays up until
                // CompleteOrder or an upload error dismisses it, and CompleteOrder reports only
                // while it is still showing.
                compOrder = true;
                pDialog1.setMessage("Image Uploading...");
                pDialog1.show();

                // Each photo is queued for upload under its file name. The order itself is sent
                // later by UploadListener, once every one of these uploads has completed.
                if (path_array.length > 0) {
                    for (int i = 0; i < path_array.length; i++) {
                        beginUpload("" + path_array[i]);
                    }

                    // The names sent as URL1 and URL2 are the text after the last slash of each
                    // path, which matches the object keys beginUpload uses. Example:
                    // /sdcard/Pictures/p1.jpg gives p1.jpg. With a single template photo, both
                    // names are that one file.
                    imageName1 = String.valueOf(path_array[0]);
                    imageName1 = imageName1.substring(imageName1.lastIndexOf("/") + 1, imageName1.length());
                    Log.d("file", "--1>" + imageName1);

                    imageName2 = String.valueOf(path_array[path_array.length - 1]);
                    imageName2 = imageName2.substring(imageName2.lastIndexOf("/") + 1, imageName2.length());
                    Log.d("file", "--1>" + imageName2);

                    // Typed values such as address fields and the coupon go through encode; the
                    // user id, quantity, product id and prices are inserted as they are. Country
                    // and payment method are fixed as India and COD. The address is
                    // address.get(position), so position must index a loaded address. url must be
                    // set before the last upload completes, because CompleteOrder reads this field
                    // when it starts.
                    url = "https://api.example/app/addOrderDetails.php?userid=" + mUserID + "&ship_first_name=" + encode(address.get(position).getShip_firstName()) +
                            "&ship_last_name=" + encode(address.get(position).getShip_lastName()) + "&ship_address1=" + encode(address.get(position).getShip_address1()) +
                            "&ship_address2=" + encode(address.get(position).getShip_address2()) + "&ship_city=" + encode(address.get(position).getShip_city()) +
                            "&ship_state=" + encode(address.get(position).getShip_state()) + "&ship_postal_code=" + encode(address.get(position).getShip_postalCode()) +
                            "&ship_phone=" + encode(address.get(position).getShip_phone()) + "&ship_email=" + encode(address.get(position).getEmail()) +
                            "&ship_country=India&ship_cost=" + templateDetailsList.get(0).getProductShippingPrice() + "&payment_method=COD&payamount=" + totalPrice +
                            "&discount=" + discountPrice + "&prod_id=" + templateDetailsList.get(0).getProductId() + "&od_qty=" + mNoQty +
                            "&URL1=http://example-bucket.s3.amazonaws.com/" + imageName1 + "&URL2=http://example-bucket.s3.amazonaws.com/" + imageName2 +
                            "&UnitPrice=" + templateDetailsList.get(0).getProductPrice() + "&couponcode=" + encode(couponcode);

                    // These escapes affect only the parts inserted without encode, because encode
                    // already writes spaces as %20 and # as %23.
                    url = url.trim();
                    url = url.replaceAll(" ", "%20");
                    url = url.replaceAll("#", "%23");

                    System.out.println("Confirm URL 1 : " + url);
                }
            } else {
                Log.d(TAG, "mNoQty-->1 " + mNoQty.length());
                alertDialog = new AlertDialog.Builder(
                        OrderSummaryActivity.this).create();
                alertDialog.setTitle("Message");
                // The checks run in this order, so with neither a delivery address nor a quantity
                // chosen, only the delivery message shows.
                if (deliver == false)
                    alertDialog.setMessage("Select the Delivery Address!");
                else if (mNoQty.length() == 0)
                    alertDialog.setMessage("Enter the Quantity!");
                else if (address.isEmpty())
                    alertDialog.setMessage("No address to be deliver..");
                else
                    alertDialog.setMessage("Total Amount should not exceed Rs. 1000!");
                // The OK button only closes the alert; the user must correct the input and press
                // Complete Order again.
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        } else if (v == mMobValidate) {
            // The trimmed number must be exactly 10 characters long; the non-zero test is already
            // implied by that.
            if ((mMobile.getText().toString().trim().length() != 0) && (mMobile.getText().toString().trim().length() == 10)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mMobValidate.getWindowToken(), 0);

                url1 = "https://api.example/app/addusers.php?mobile=" + mMobile.getText().toString().trim();
                url1 = url1.trim();
                url1 = url1.replaceAll(" ", "%20");
                // NewUser reads url1 from the field, so url1 is assigned first. flag is set after
                // execute but before the reply is handled, because onPostExecute runs later on
                // this same main thread.
                new NewUser().execute();
                flag = true;
            } else {
                alertDialog = new AlertDialog.Builder(OrderSummaryActivity.this).create();
                alertDialog.setTitle("Sorry");
                alertDialog.setMessage("Enter Your Mobile No.!");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        } else if (v == mNewAddress) {
            // Opens the address form in add mode; index -1 marks no existing address. mUserID is
            // still empty if no user has been verified yet.
            Intent intent = new Intent(OrderSummaryActivity.this, NewAddressActivity.class);
            intent.putExtra("userid", mUserID);
            intent.putExtra("status", "add");
            intent.putExtra("index", -1);
            startActivity(intent);
        } else if (v == mBtnCoupon) {
            // mBtnCoupon exists only after showPopup has built a popup, and the code is read from
            // that popup's field.
            couponcode = mPopupCouponCode.getText().toString().trim();
            url_coupon = "https://www.api.example/app/json_updateCouponDetails.php?userid=" + mUserID + "&mobile=" + mMobile.getText().toString().trim() +
                    "&couponcode=" + encode(couponcode);
            Log.d("Coupon Code :: ", "" + couponcode);

            // An empty code shows an alert instead of calling the server. url_coupon is built
            // either way but is used only by CouponCode.
            if (couponcode.length() != 0) {
                try {
                    new CouponCode().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                alertDialog = new AlertDialog.Builder(OrderSummaryActivity.this).create();
                alertDialog.setTitle("Sorry");
                alertDialog.setMessage("Enter Your Coupon Code!");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        } else if (v == btnOtp) {
            // Sends the mobile number together with the typed one-time code. Setting flag to false
            // makes a later OTP-sent reply show the mobile row with the number locked.
            if (editOtp.getText().toString().trim().length() != 0) {
                url1 = "https://api.example/app/addusers.php?mobile=" + mMobile.getText().toString().trim() + "&otp=" + editOtp.getText().toString().trim();
                url1 = url1.trim();
                url1 = url1.replaceAll(" ", "%20");
                new NewUser().execute();
                flag = false;
            } else {
                alertDialog = new AlertDialog.Builder(OrderSummaryActivity.this).create();
                alertDialog.setTitle("Sorry");
                alertDialog.setMessage("Enter Your OTP!");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        }
    }

    /**
     * A value for the query string: an "&" or "=" in an address or coupon code stays in its value.
     */
    private static String encode(String value) {
        // URLEncoder does form encoding, which writes spaces as +. Swapping + for %20 is sound
        // because a literal plus in the input has already become %2B. Example: 12 A&B becomes
        // 12%20A%26B. A null value becomes the text null through String.valueOf.
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Does nothing when no view has focus, since there is then no window token to hide the
     * keyboard from.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Builds a new focusable coupon popup of mWidth by mHeight pixels on each call and centres it
     * over the window of the given view. Its apply button is wired to this activity's onClick,
     * which reads the code from mPopupCouponCode.
     */
    public void showPopup(View parent) {
        LayoutInflater inflater = (LayoutInflater) getApplication().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popUpView = inflater.inflate(R.layout.coupon_popup, null, false);

        popup = new PopupWindow(popUpView, mWidth, mHeight, true);
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        // A background drawable lets the PopupWindow handle touches outside itself and dismiss
        // itself.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setContentView(popUpView);

        mPopupCouponCode = (EditText) popUpView.findViewById(R.id.edt_coupon_popup);
        mPopupCouponCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mPopupCouponCode.requestLayout();
                // Leaves the soft keyboard mode unspecified whenever the coupon field is touched.
                // Returning false lets the field still take the touch and focus.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);

                return false;
            }
        });

        mCouponTitle = (TextView) popUpView.findViewById(R.id.edt_coupon_popup);
        mPopupCouponCode.setTypeface(mFontNormal);
        mCouponTitle.setTypeface(mFontNormal);

        // mBtnCoupon is replaced with each new popup, so onClick matches only the apply button of
        // the latest popup.
        mBtnCoupon = (Button) popUpView.findViewById(R.id.btn_coupon);
        mBtnCoupon.setTypeface(mFontBold);
        mBtnCoupon.setOnClickListener(this);

        popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * Queues one file for upload to the bucket, using its file name as the key, and registers the
     * transfer. A null path only shows a toast and queues nothing.
     */
    private void beginUpload(String filePath) {
        if (filePath == null) {
            Toast.makeText(this, "Could not find the filepath of the selected file", Toast.LENGTH_LONG).show();
            return;
        }

        File file = new File(filePath);
        TransferObserver observer = transferUtility.upload(
                "example-bucket", /* The bucket to upload to */
                file.getName(), /* The key for the uploaded object */
                file /* The file where the data to upload exists */
        );

        Log.d(TAG, "beginUpload: " + file.getName() + "----> " + file);
        // observers, uploading and transferRecordMaps each gain this transfer. The id enters
        // uploading before the listener is attached, and only uploading decides when the order is
        // sent.
        observers.add(observer);
        uploading.add(observer.getId());

        HashMap<String, Object> map = new HashMap<String, Object>();
        Util.fillMap(map, observer, false);
        transferRecordMaps.add(map);

        // Each upload gets its own listener instance, but all of them share the activity's
        // uploading set and start flag.
        observer.setTransferListener(new UploadListener());
    }

    /**
     * Turns transfer callbacks into the order's next step. Only ids in uploading count: the last
     * of them to complete sends the order, and the first of them to fail abandons the round.
     */
    private class UploadListener implements TransferListener {

        @Override
        public void onError(int id, Exception e) {
            Log.e(TAG, "Error during upload: " + id, e);
            // No order without all its photos: Complete Order uploads them again.
            if (uploading.remove(id)) {
                // Clearing the set makes remove return false for every later callback of this
                // round, so a sibling upload that still completes cannot send the order. start is
                // left as it was, so a new Complete Order can send it.
                uploading.clear();
                pDialog1.dismiss();
                Toast.makeText(OrderSummaryActivity.this, "Image upload failed, try again", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            try {
                Log.d(TAG, String.format("onProgressChanged: %d, total: %d, current: %d",
                        id, bytesTotal, bytesCurrent));

                // Whole percent of bytes sent, worked out in long arithmetic before the cast.
                // Example: 512 of 2048 bytes gives 25. A bytesTotal of 0 throws
                // ArithmeticException, which is caught here and leaves the previous percentage.
                percentage = (int) (bytesCurrent * 100 / bytesTotal);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d(TAG, "Percent-->" + percentage);
        }

        @Override
        public void onStateChanged(int id, TransferState newState) {
            Log.d(TAG, "onStateChanged: " + id + ", " + newState);

            progState = String.valueOf(newState);
            // Sends the order only once, after the last of its uploads has completed
            if (progState.equalsIgnoreCase("COMPLETED") && uploading.remove(id) && uploading.isEmpty() && start) {
                // start is cleared before the task runs and is set again only when CompleteOrder
                // reports a failure.
                start = false;
                try {
                    new CompleteOrder().execute();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Fetches the user id and shipping addresses for the remembered mobile number at startup. It
     * clears mErrorCode first, so onPostExecute can tell a missing or unusable reply apart.
     */
    private class UserAddress extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mErrorCode = null;
            pDialog1.setMessage("Please wait...");
            pDialog1.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ServiceHandler sh = new ServiceHandler();
                // The reply is a JSON array. Each element overwrites mMessage, mUserID and
                // mErrorCode, so the last element decides them, while shipping entries from every
                // element are appended to address.
                jsonStr1 = sh.makeServiceCall(url1, ServiceHandler.POST);

                Log.d("Response1 New Address: ", " if " + jsonStr1);

                if (jsonStr1 != null) {
                    try {
                        JSONArray users = new JSONArray(jsonStr1);
                        System.out.println("Template1 Count " + users);
                        JSONObject c;

                        for (int i = 0; i < users.length(); i++) {
                            c = users.getJSONObject(i);
                            mMessage = c.getString("Msg");
                            // getString throws JSONException when a key is missing, which ends
                            // parsing at the catch below with whatever was read so far.
                            mUserID = c.getString("User ID");
                            mErrorCode = c.getString("Error Code");

                            System.out.println("userStatus --> " + mUserID);

                            try {
                                if (c.has("userStatus")) {
                                    String userStatus = c.getString("userStatus");
                                    System.out.println("user1Status --> " + userStatus);
                                }

                                if (c.has("shippingdetails")) {
                                    shippAddr = c.getJSONArray("shippingdetails");
                                    System.out.println("shipp1Addr --> " + String.valueOf(shippAddr));

                                    for (int j = 0; j < shippAddr.length(); j++) {
                                        // Each shipping entry must have all eleven keys; one
                                        // missing key throws JSONException and stops parsing of
                                        // the rest.
                                        JSONObject shipInfo = shippAddr.getJSONObject(j);

                                        String shipFirstName = shipInfo.getString("ShipFirstName");
                                        String shipLastName = shipInfo.getString("ShipLastName");
                                        String shipAddr1 = shipInfo.getString("ShipAddr1");
                                        String shipAddr2 = shipInfo.getString("ShipAddr2");
                                        String shipPhone = shipInfo.getString("ShipPhone");
                                        String shipEmail = shipInfo.getString("ShipEmail");
                                        String shipCity = shipInfo.getString("ShipCity");
                                        String shipState = shipInfo.getString("ShipState");
                                        String shipCountry = shipInfo.getString("ShipCountry");
                                        String shipPostalCode = shipInfo.getString("ShipPostalCode");
                                        String shipId = shipInfo.getString("ShipId");

                                        shipAddress = new ShipAddress();
                                        // mUserID must be numeric here. parseInt throws
                                        // NumberFormatException, which passes the inner catch and
                                        // ends the whole parse at the outer one.
                                        shipAddress.setUser_id(Integer.parseInt(mUserID));
                                        shipAddress.setShip_firstName(shipFirstName);
                                        shipAddress.setShip_lastName(shipLastName);
                                        shipAddress.setShip_address1(shipAddr1);
                                        shipAddress.setShip_address2(shipAddr2);
                                        shipAddress.setShip_phone(shipPhone);
                                        shipAddress.setEmail(shipEmail);
                                        shipAddress.setShip_city(shipCity);
                                        shipAddress.setShip_state(shipState);
                                        shipAddress.setShip_country(shipCountry);
                                        shipAddress.setShip_postalCode(shipPostalCode);
                                        shipAddress.setShip_id(shipId);

                                        // Addresses are appended to whatever the list already
                                        // holds.
                                        address.add(shipAddress);
                                        System.out.println("shippAddr1 Size --> " + address.size());
                                    }
                                }
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("ServiceHandler1", "Couldn't get any data from the url");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (pDialog1.isShowing())
                pDialog1.dismiss();

            Log.d("shippAddr1-->", "" + address.size());

            // The pager is built only when no entry in address is null.
            if (!(address.contains(null))) {
                mPagerAdapter = new ViewPagerAdapter(OrderSummaryActivity.this, address);
                mRecyclerView.setAdapter(mPagerAdapter);
                mRecyclerView.setVisibility(View.VISIBLE);
            }

            // A null reply, or one without an Error Code, leaves mErrorCode null, and only the
            // connection toast shows.
            if (jsonStr1 == null || mErrorCode == null) {
                Toast.makeText(OrderSummaryActivity.this, "Check your internet connection and try again...", Toast.LENGTH_LONG).show();
            } else if ((mUserID.isEmpty()) && ((!mErrorCode.equals("101")) || (mErrorCode.equals("102")))) {
                // With flag true (number sent alone) the code row shows at once; otherwise the
                // mobile row stays with the number locked. The OK button switches to the code row
                // in both cases.
                if (flag) {
                    mobileNumber.setVisibility(View.GONE);
                    otpNumber.setVisibility(View.VISIBLE);
                } else {
                    mobileNumber.setVisibility(View.VISIBLE);
                    otpNumber.setVisibility(View.GONE);
                    mMobile.setText(mMobile.getText().toString().trim());
                    mMobile.setFocusable(false);
                }

                alertDialog = new AlertDialog.Builder(
                        OrderSummaryActivity.this).create();
                alertDialog.setTitle("Message");
                alertDialog.setMessage("OTP Sent to You");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                mobileNumber.setVisibility(View.GONE);
                                otpNumber.setVisibility(View.VISIBLE);
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            } else if (mErrorCode.equals("100")) {
                alertDialog = new AlertDialog.Builder(OrderSummaryActivity.this).create();
                alertDialog.setTitle("Message");
                alertDialog.setMessage("Registred Successfully");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mRecyclerView.setVisibility(View.VISIBLE);
                                mNewAddress.setEnabled(true);
                                mNewAddress.setAlpha(1f);
                                mMobValidate.setEnabled(false);
                                mCompleteOrder.setEnabled(true);
                                mCompleteOrder.setAlpha(1f);
                                mobileNumber.setVisibility(View.VISIBLE);
                                otpNumber.setVisibility(View.GONE);
                                mMobile.setFocusable(false);
                                mQuantity.setEnabled(true);
                                mQuantity.setClickable(true);
                                mMobile.setFocusable(false);
                                mMobValidate.setFocusable(false);
                                mCouponCode.setEnabled(true);
                                hideSoftKeyboard();
                                System.out.println("Registred Successfully 2 : " + mUserID);

                                // commit writes the preferences synchronously, so the number and
                                // id are stored before the dialog closes.
                                SharedPreferences.Editor editor = mobile.edit();
                                editor.putString("mobile", mMobile.getText().toString().trim());
                                editor.putString("userid", mUserID);
                                editor.commit();

                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            } else if (mErrorCode.equals("101")) {
                alertDialog = new AlertDialog.Builder(
                        OrderSummaryActivity.this).create();
                alertDialog.setTitle("Message");
                alertDialog.setMessage("OTP Wrong! Enter the Correct OTP");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mobileNumber.setVisibility(View.GONE);
                                otpNumber.setVisibility(View.VISIBLE);

                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            } else if (mErrorCode.equals("103")) {
                mMobValidate.setEnabled(false);
                mRecyclerView.setVisibility(View.VISIBLE);
                mNewAddress.setEnabled(true);
                mNewAddress.setAlpha(1f);
                mCompleteOrder.setEnabled(true);
                mCompleteOrder.setAlpha(1f);
                mQuantity.setEnabled(true);
                mQuantity.setClickable(true);
                mMobile.setFocusable(false);
                mMobValidate.setFocusable(false);
                mCouponCode.setEnabled(true);

                System.out.println("Registred Successfully 2 : " + mUserID);

                SharedPreferences.Editor editor = mobile.edit();
                editor.putString("mobile", mMobile.getText().toString().trim());
                editor.putString("userid", mUserID);
                editor.commit();
            } else if (mErrorCode.equals("104")) {
                System.out.println("Registred Successfully 3: " + mUserID);
                SharedPreferences.Editor editor = mobile.edit();
                editor.putString("mobile", mMobile.getText().toString().trim());
                editor.putString("userid", mUserID);
                editor.commit();

                hideSoftKeyboard();
                mRecyclerView.setVisibility(View.VISIBLE);
                mNewAddress.setEnabled(true);
                mNewAddress.setAlpha(1f);
                mCompleteOrder.setEnabled(true);
                mCompleteOrder.setAlpha(1f);
                mobileNumber.setVisibility(View.VISIBLE);
                otpNumber.setVisibility(View.GONE);
                mCouponCode.setEnabled(true);
                mQuantity.setEnabled(true);
                mQuantity.setClickable(true);
                mMobile.setFocusable(false);
                mMobValidate.setFocusable(false);
                mMobValidate.setEnabled(false);
            }
        }
    }

    /**
     * Sends the order URL built in onClick once every photo has uploaded, and reports the result
     * through the still-open progress dialog.
     */
    private class CompleteOrder extends AsyncTask<Void, Void, Void> {
        private boolean placed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Making a request to url and getting response
            ServiceHandler sh = new ServiceHandler();
            String jsonStr = sh.makeServiceCall(url, ServiceHandler.POST);

            Log.d("Response: ", "> " + jsonStr);
            try {
                // A reply counts as placed when its first element has Status 1 or has no Status
                // key at all. A null reply, text that is not a JSON array, or an empty array
                // leaves placed false.
                placed = jsonStr != null && new JSONArray(jsonStr).getJSONObject(0).optString("Status", "1").equals("1");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            System.out.println("Dialog States ::" + pDialog1.isShowing());

            // Nothing is shown once the dialog is no longer up. On failure start is set back to
            // true, so another Complete Order can send the order again.
            if (pDialog1.isShowing() && !placed) {
                pDialog1.dismiss();
                start = true;
                Toast.makeText(OrderSummaryActivity.this, "Your Order could not be placed, try again", Toast.LENGTH_LONG).show();
            } else if (pDialog1.isShowing()) {
                // On success the OK button returns to HomeActivity with NEW_TASK and CLEAR_TOP,
                // finishes this screen and ends the process through System.exit. The Complete
                // Order button is disabled while the dialog is open.
                pDialog1.dismiss();

                alertDialog = new AlertDialog.Builder(
                        OrderSummaryActivity.this).create();
                alertDialog.setTitle("Success!");
                alertDialog.setMessage("Your Order Successfully Completed");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                startActivity(new Intent(OrderSummaryActivity.this, HomeActivity.class).
                                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                finish();
                                System.exit(0);
                            }
                        });
                alertDialog.show();
                mCompleteOrder.setEnabled(false);
            }
        }
    }

    /**
     * Sends url1 to the user service for both steps of sign-in: the mobile number alone, or the
     * number with a one-time code. Its reply parsing matches UserAddress, but a missing or
     * unparseable reply sets network to false.
     */
    private class NewUser extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog1.setMessage("Please wait...");
            pDialog1.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                ServiceHandler sh = new ServiceHandler();
                jsonStr1 = sh.makeServiceCall(url1, ServiceHandler.POST);
                Log.d("Response New Address: ", " if " + jsonStr1);

                if (jsonStr1 != null) {
                    try {
                        // Each element overwrites mMessage, mUserID and mErrorCode, and its
                        // shipping entries are appended to address.
                        JSONArray users = new JSONArray(jsonStr1);
                        System.out.println("Template Count " + users);
                        JSONObject c;

                        for (int i = 0; i < users.length(); i++) {
                            c = users.getJSONObject(i);
                            mMessage = c.getString("Msg");
                            mUserID = c.getString("User ID");
                            mErrorCode = c.getString("Error Code");
                            System.out.println("userStatus --> " + mUserID);

                            try {
                                if (c.has("userStatus")) {
                                    String userStatus = c.getString("userStatus");
                                    System.out.println("userStatus --> " + userStatus);
                                }

                                if (c.has("shippingdetails")) {
                                    shippAddr = c.getJSONArray("shippingdetails");
                                    System.out.println("shippAddr --> " + String.valueOf(shippAddr));

                                    for (int j = 0; j < shippAddr.length(); j++) {
                                        JSONObject shipInfo = shippAddr.getJSONObject(j);

                                        String shipFirstName = shipInfo.getString("ShipFirstName");
                                        String shipLastName = shipInfo.getString("ShipLastName");
                                        String shipAddr1 = shipInfo.getString("ShipAddr1");
                                        String shipAddr2 = shipInfo.getString("ShipAddr2");
                                        String shipPhone = shipInfo.getString("ShipPhone");
                                        String shipEmail = shipInfo.getString("ShipEmail");
                                        String shipCity = shipInfo.getString("ShipCity");
                                        String shipState = shipInfo.getString("ShipState");
                                        String shipCountry = shipInfo.getString("ShipCountry");
                                        String shipPostalCode = shipInfo.getString("ShipPostalCode");
                                        String shipId = shipInfo.getString("ShipId");

                                        shipAddress = new ShipAddress();
                                        shipAddress.setUser_id(Integer.parseInt(mUserID));
                                        shipAddress.setShip_firstName(shipFirstName);
                                        shipAddress.setShip_lastName(shipLastName);
                                        shipAddress.setShip_address1(shipAddr1);
                                        shipAddress.setShip_address2(shipAddr2);
                                        shipAddress.setShip_phone(shipPhone);
                                        shipAddress.setEmail(shipEmail);
                                        shipAddress.setShip_city(shipCity);
                                        shipAddress.setShip_state(shipState);
                                        shipAddress.setShip_country(shipCountry);
                                        shipAddress.setShip_postalCode(shipPostalCode);
                                        shipAddress.setShip_id(shipId);

                                        address.add(shipAddress);
                                        System.out.println("shippAddr Size --> " + address.size());
                                    }
                                }
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // With network false, onPostExecute shows the connection-error dialog,
                        // whose Close button finishes the screen.
                        network = false;
                    }
                } else {
                    Log.e("ServiceHandler", "Couldn't get any data from the url");
                    network = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (network) {
                Log.d("address1", String.valueOf(address));

                if (pDialog1.isShowing())
                    pDialog1.dismiss();

                Log.d("address1", String.valueOf(address));
                Log.d("address", String.valueOf(address));

                // The adapter is rebuilt over the same address list. Unlike in UserAddress, the
                // pager's visibility is left to the code branches below.
                if (!(address.contains(null))) {
                    mPagerAdapter = new ViewPagerAdapter(OrderSummaryActivity.this, address);
                    mRecyclerView.setAdapter(mPagerAdapter);
                }

                // Same reading as in UserAddress: an empty user id with a code other than 101
                // means a one-time code was sent.
                if ((mUserID.isEmpty()) && ((!mErrorCode.equals("101")) || (mErrorCode.equals("102")))) {
                    if (flag) {
                        mobileNumber.setVisibility(View.GONE);
                        otpNumber.setVisibility(View.VISIBLE);
                    } else {
                        mobileNumber.setVisibility(View.VISIBLE);
                        otpNumber.setVisibility(View.GONE);
                        mMobile.setText(mMobile.getText().toString().trim());
                        mMobile.setFocusable(false);
                    }

                    alertDialog = new AlertDialog.Builder(
                            OrderSummaryActivity.this).create();
                    alertDialog.setTitle("Message");
                    alertDialog.setMessage("OTP Sent to You");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    mobileNumber.setVisibility(View.GONE);
                                    otpNumber.setVisibility(View.VISIBLE);
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                } else if (mErrorCode.equals("100")) {
                    alertDialog = new AlertDialog.Builder(
                            OrderSummaryActivity.this).create();
                    alertDialog.setTitle("Message");
                    alertDialog.setMessage("Registered Successfully");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    mNewAddress.setEnabled(true);
                                    mNewAddress.setAlpha(1f);
                                    mMobValidate.setEnabled(false);
                                    mCompleteOrder.setEnabled(true);
                                    mCompleteOrder.setAlpha(1f);
                                    mobileNumber.setVisibility(View.VISIBLE);
                                    otpNumber.setVisibility(View.GONE);
                                    mQuantity.setEnabled(true);
                                    mQuantity.setClickable(true);
                                    mMobile.setFocusable(false);
                                    mMobValidate.setFocusable(false);
                                    mCouponCode.setEnabled(true);
                                    hideSoftKeyboard();
                                    System.out.println("Registered Successfully : " + mUserID);
                                    SharedPreferences.Editor editor = mobile.edit();
                                    editor.putString("mobile", mMobile.getText().toString().trim());
                                    editor.putString("userid", mUserID);
                                    editor.commit();

                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                } else if (mErrorCode.equals("101")) {
                    alertDialog = new AlertDialog.Builder(
                            OrderSummaryActivity.this).create();
                    alertDialog.setTitle("Message");
                    alertDialog.setMessage("OTP Wrong! Enter the Correct OTP");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mobileNumber.setVisibility(View.GONE);
                                    otpNumber.setVisibility(View.VISIBLE);

                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                } else if (mErrorCode.equals("103")) {
                    alertDialog = new AlertDialog.Builder(OrderSummaryActivity.this).create();
                    alertDialog.setTitle("Message");
                    alertDialog.setMessage("This no. already registered but no ship address available");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mMobValidate.setEnabled(false);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    mNewAddress.setEnabled(true);
                                    mNewAddress.setAlpha(1f);
                                    mCompleteOrder.setEnabled(true);
                                    mCompleteOrder.setAlpha(1f);
                                    mQuantity.setEnabled(true);
                                    mQuantity.setClickable(true);
                                    mMobile.setFocusable(false);
                                    mMobValidate.setFocusable(false);
                                    mCouponCode.setEnabled(true);

                                    System.out.println("Registred Successfully 2 : " + mUserID);
                                    SharedPreferences.Editor editor = mobile.edit();
                                    editor.putString("mobile", mMobile.getText().toString().trim());
                                    editor.putString("userid", mUserID);
                                    editor.commit();

                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                } else if (mErrorCode.equals("104")) {
                    alertDialog = new AlertDialog.Builder(OrderSummaryActivity.this).create();
                    alertDialog.setTitle("Message");
                    alertDialog.setMessage("This mobile no. already registered");
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    System.out.println("Registred Successfully 1 : " + mUserID);
                                    SharedPreferences.Editor editor = mobile.edit();
                                    editor.putString("mobile", mMobile.getText().toString().trim());
                                    editor.putString("userid", mUserID);
                                    editor.commit();

                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    mNewAddress.setEnabled(true);
                                    mNewAddress.setAlpha(1f);
                                    mCompleteOrder.setEnabled(true);
                                    mCompleteOrder.setAlpha(1f);
                                    mCouponCode.setEnabled(true);
                                    mobileNumber.setVisibility(View.VISIBLE);
                                    otpNumber.setVisibility(View.GONE);
                                    mQuantity.setEnabled(true);
                                    mQuantity.setClickable(true);
                                    mMobile.setFocusable(false);
                                    mMobValidate.setFocusable(false);
                                    mMobValidate.setEnabled(false);

                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }
            } else {
                // The dialog is dismissed without checking isShowing; the Close button then
                // finishes the screen.
                pDialog1.dismiss();
                alertDialog = new AlertDialog.Builder(OrderSummaryActivity.this).create();
                alertDialog.setMessage("Check your internet connection and try again...");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Close",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                alertDialog.show();
            }
        }
    }

    /**
     * Checks the coupon code with the server using url_coupon from the field. On Status 1 it
     * applies the returned percentage to the current cart amount.
     */
    private class CouponCode extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog keeps whatever message the last task that used it set.
            pDialog1.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ServiceHandler sh = new ServiceHandler();
                // The reply is read as a JSON array of objects.
                jsonStr2 = sh.makeServiceCall(url_coupon, ServiceHandler.POST);

                Log.d("Response1 New Address: ", " if " + jsonStr2);

                if (jsonStr2 != null) {
                    try {
                        JSONArray coupons = new JSONArray(jsonStr2);
                        System.out.println("Template1 Count " + coupons);
                        JSONObject c;

                        // Each element overwrites couponMsg and couponStatus, and couponDisc
                        // changes only when the element has DiscountPercentage. A missing Msg or
                        // Status throws JSONException, which ends parsing at the outer catch.
                        for (int i = 0; i < coupons.length(); i++) {
                            c = coupons.getJSONObject(i);

                            try {
                                if (c.has("DiscountPercentage")) {
                                    couponMsg = c.getString("Msg");
                                    couponDisc = c.getString("DiscountPercentage");
                                    couponStatus = c.getString("Status");
                                    System.out.println("user1Status --> " + couponMsg + " ===> " + couponDisc);
                                } else {
                                    couponMsg = c.getString("Msg");
                                    couponStatus = c.getString("Status");
                                    System.out.println("user1Status --> " + couponMsg);
                                }

                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("ServiceHandler1", "Couldn't get any data from the url");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (pDialog1.isShowing())
                pDialog1.dismiss();

            // couponStatus must be numeric text. A null status counts as invalid, while
            // non-numeric text makes parseInt throw NumberFormatException.
            if (couponStatus != null && Integer.parseInt(couponStatus) == 1) {
                alertDialog = new AlertDialog.Builder(
                        OrderSummaryActivity.this).create();
                alertDialog.setTitle("Congrats!");
                alertDialog.setMessage("You Got " + couponDisc + " % Discount");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            // The discount is applied only when the user presses OK, using
                            // cartPrice at that moment, so it reflects the current quantity.
                            // Example: a cart of 300 with a 15 percent coupon gives 45 off.
                            public void onClick(DialogInterface dialog, int which) {
                                if (couponDisc != null)
                                    discountPrice = (cartPrice * Float.parseFloat(couponDisc)) / 100;
                                else
                                    discountPrice = 0;

                                System.out.println("Discount price --> " + discountPrice);

                                mDiscPrice.setText("- " + Float.toString(discountPrice));
                                mShipPrice.setText(templateDetailsList.get(0).getProductShippingPrice().toString());
                                shipPrice = Float.parseFloat(templateDetailsList.get(0).getProductShippingPrice().toString());
                                totalPrice = (cartPrice - discountPrice) + shipPrice;
                                mTotalPrice.setText(Float.toString(totalPrice));
                                // The accepted code is shown in the coupon field and the field is
                                // disabled, so touching it no longer opens a popup. popup is the
                                // last one showPopup built.
                                mCouponCode.setText(couponcode);
                                mCouponCode.setEnabled(false);
                                popup.dismiss();

                                dialog.dismiss();
                            }
                        });
                alertDialog.show();

            } else {
                alertDialog = new AlertDialog.Builder(OrderSummaryActivity.this).create();
                alertDialog.setTitle("Sorry!");
                alertDialog.setMessage("Invalid Coupon Code");

                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // An invalid code only clears the visible coupon field; the popup
                                // stays open for another try.
                                mCouponCode.setText("");

                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        }
    }
}
