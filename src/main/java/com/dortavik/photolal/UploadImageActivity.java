/*
 * Lets the user fill two photo slots through ImageCropActivity and shows both photos in a preview
 * that flips back and forth once both slots are being filled. It moves on to OrderSummaryActivity
 * only when both photos are chosen. At creation it also fetches a JSON array of products in a
 * background task and turns each element into a TemplateDetails, which is added to an in-memory
 * list and to the database while a blocking progress dialog is shown. Slot state lives in public
 * static fields that onCreate resets and the cancel handlers clear. The flip repeats because each
 * animation's end calls animListener again, and this stops once a slot count drops to 0. Every
 * path that stops the flip removes its listeners first, so ending the animation cannot start it
 * again.
 */
package com.dortavik.photolal;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import database.DatabaseHelper;
import database.TemplateDetails;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for all seven buttons and icons and as the drawer's navigation
 * listener.
 */
public class UploadImageActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {
    public static File path1, path2;
    RelativeLayout flip_view;
    public static String prod_id;
    private ProgressDialog pDialog;
    private Bitmap bitmap;
    /**
     * These views are static, so they can be reached through the class; they point at whichever
     * instance last ran onCreate.
     */
    public static ImageView mPhoto1, mPhoto2, mPhotoPreview1, mPhotoPreview2, uploadImg, close1, close2;
    public static ImageView cancelPhoto1, cancelPhoto2;
    public static LinearLayout mLinearPhoto, mLinearTemplate;
    public static RelativeLayout mRelativePhoto1, mRelativePhoto2;
    public static Button mBtnPhoto1, mBtnPhoto2, mProceed;
    private TextView mTitle;
    public DatabaseHelper database;
    /**
     * photo1Chosen and photo2Chosen are set by ImageCropActivity once its slot holds a photo, and
     * only cleared in this class. Proceed requires both to be true.
     */
    public static boolean photo1Chosen, photo2Chosen;
    /**
     * Chooses the next flip animator in animListener: 0 loads flip_anim and 1 loads flip_anim1.
     * Each click that starts a pick resets it to 0.
     */
    public static int type = 0;
    /**
     * count1 and count2 are 1 from the moment a pick starts for that slot until the slot is
     * cancelled. animListener flips only while both are 1, so setting either one to 0 ends the
     * loop when the current flip finishes.
     */
    public static int count1 = 0;
    public static int count2 = 0;
    /**
     * Each pick sets its own flag and clears the other, so at most one of the two is true after
     * any click.
     */
    public static boolean photoFlag1, photoFlag2;
    private ArrayList<TemplateDetails> mTemplateList;
    private Typeface mFontBold, mFontNormal;
    Context context = this;
    private int mValue = 0;
    /**
     * Set in onCreate and only ever replaced by another inflated set, so it is non-null from then
     * on.
     */
    private AnimatorSet mAnimation;

    AlphaAnimation animation1 = null;
    AlphaAnimation animation3 = null;
    AlphaAnimation animation2 = null;
    AlphaAnimation animation4 = null;


    // template detail
    private final String url = "https://mediahost.example/app/json_For3DImage.php";

    /**
     * Holds the last parsed response; it is written on the background thread.
     */
    private JSONArray template = null;
    private TemplateDetails templateDetails;

    private NavigationView navigationView;
    /**
     * Kept so that onDestroy can hand the running task to Util.endWithScreen.
     */
    private AsyncTask<Void, Void, Void> loading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploadimg);

        // Toolbar
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(null);
        setSupportActionBar(toolbar);

        // Static fields outlive the activity instance, so without this reset a new screen would
        // inherit the slot state and flip type of an earlier one.
        photoFlag1 = false;
        photoFlag2 = false;
        photo1Chosen = false;
        photo2Chosen = false;
        count1 = 0;
        count2 = 0;
        type = 0;

        database = new DatabaseHelper(this);

        mFontNormal = Typeface.createFromAsset(getApplication().getResources().getAssets(),
                "lato_regular.ttf");
        mFontBold = Typeface.createFromAsset(getApplication().getResources().getAssets(),
                "lato_bold.ttf");

        flip_view = (RelativeLayout) findViewById(R.id.flip_view);

        mTitle = (TextView) findViewById(R.id.upload_title);


        mLinearPhoto = (LinearLayout) findViewById(R.id.linear_photo);

        mRelativePhoto1 = (RelativeLayout) findViewById(R.id.relative_photo1);
        mRelativePhoto2 = (RelativeLayout) findViewById(R.id.relative_photo2);

        mPhoto1 = (ImageView) findViewById(R.id.img_photo1);
        mPhoto2 = (ImageView) findViewById(R.id.img_photo2);
        mPhotoPreview1 = (ImageView) findViewById(R.id.img_preview1);
        mPhotoPreview2 = (ImageView) findViewById(R.id.img_preview2);

        // Inflated here so that mAnimation is non-null before any handler touches it; the flip
        // itself only starts from animListener.
        mAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.flip_anim);

        // Preview fades: animation1/animation2 and animation3/animation4 restart each other in a loop
        animation1 = new AlphaAnimation(0.0f, 1.0f);
        // A 2000 ms fade in. Its end starts animation2, a 2000 ms fade out, so once started
        // preview 1 blinks on a 4-second cycle.
        animation1.setDuration(2000);

        animation1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {

                mPhotoPreview1.startAnimation(animation2);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {


            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }
        });
        animation2 = new AlphaAnimation(1.0f, 0.0f);
        animation2.setDuration(2000);

        animation2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {

                mPhotoPreview1.startAnimation(animation1);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {


            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }
        });


        // Preview 2 loops the opposite way, starting with the fade out.
        animation3 = new AlphaAnimation(1.0f, 0.0f);
        animation3.setDuration(2000);

        animation3.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {

                mPhotoPreview2.startAnimation(animation4);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {


            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }
        });
        animation4 = new AlphaAnimation(0.0f, 1.0f);
        animation4.setDuration(2000);

        animation4.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {

                mPhotoPreview2.startAnimation(animation3);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {


            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }
        });
        // Preview 2 starts fading at once, while preview 1 only starts when a flip starts in
        // animListener.
        mPhotoPreview2.startAnimation(animation3);

        cancelPhoto1 = (ImageView) findViewById(R.id.imageView);
        cancelPhoto2 = (ImageView) findViewById(R.id.imageView1);
        close1 = (ImageView) findViewById(R.id.close1);
        close2 = (ImageView) findViewById(R.id.close2);
        mProceed = (Button) findViewById(R.id.btn_proceed);
        mBtnPhoto1 = (Button) findViewById(R.id.btn_photo1);
        mBtnPhoto2 = (Button) findViewById(R.id.btn_photo2);

        mProceed.setTypeface(mFontBold);

        mBtnPhoto1.setTypeface(mFontNormal);
        mBtnPhoto2.setTypeface(mFontNormal);

        mTitle.setTypeface(mFontBold);

        cancelPhoto1.setOnClickListener(this);
        cancelPhoto2.setOnClickListener(this);
        close1.setOnClickListener(this);
        close2.setOnClickListener(this);
        mBtnPhoto1.setOnClickListener(this);
        mBtnPhoto2.setOnClickListener(this);
        mProceed.setOnClickListener(this);

        if (mTemplateList == null)
            mTemplateList = new ArrayList<TemplateDetails>();

        // Runs GetDetails. The dialog is shown on the UI thread before the request, the parsing
        // runs off it, and the dialog is dismissed when the task finishes.
        loading = new GetDetails().execute();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.navigation_drawer);
        // Marks the first drawer entry, this screen, as the current one.
        navigationView.getMenu().getItem(0).setChecked(true);
        navigationView.setNavigationItemSelectedListener(this);

    }


    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case R.id.home:
                // Listeners are removed first because end() and cancel() report the end to
                // listeners, and the listener from animListener would then start a new flip.
                if (mAnimation != null && mAnimation.isRunning()) {
                    System.out.println(":: 2 " + mAnimation.isRunning());
                    mAnimation.removeAllListeners();
                    mAnimation.end();
                    mAnimation.cancel();
                }
                finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Picking this screen's own entry only closes the drawer. The listed targets replace this
        // screen, since finish() follows each startActivity.
        if (id == R.id.nav_uploadeimg) {
            // Already on this screen
        } else if (id == R.id.nav_myorder) {
            Intent i = new Intent(UploadImageActivity.this, MyOrderActivity.class);
            startActivity(i);
            finish();
        } else if (id == R.id.nav_purchase) {
            Intent i = new Intent(UploadImageActivity.this, PurchaseActivity.class);
            startActivity(i);
            finish();
        } else if (id == R.id.nav_trackorder) {
            Intent i = new Intent(UploadImageActivity.this, TrackOrderActivity.class);
            startActivity(i);
            finish();
        } else {
            // Any id not matched above lands here, so unlisted menu items also open
            // ContactUsActivity.
            Intent i = new Intent(UploadImageActivity.this, ContactUsActivity.class);
            startActivity(i);
            finish();
        }

        // The drawer closes for every item, and returning true shows the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same teardown as the home item: listeners are removed before end() and cancel() so the
        // flip does not restart.
        if (mAnimation != null && mAnimation.isRunning()) {
            System.out.println(":: 2 " + mAnimation.isRunning());
            mAnimation.removeAllListeners();
            mAnimation.end();
            mAnimation.cancel();
        }
        finish();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // However the screen was left: the flip chain, the request and its dialog end with it.
        mAnimation.removeAllListeners();
        mAnimation.cancel();
        Util.endWithScreen(loading, pDialog);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        // Views are told apart by id, except close1 and close2, which are compared by reference.
        // The final else takes whatever is left, which among the registered views is cancelPhoto2.
        if (v.getId() == mProceed.getId()) {

            // Both chosen flags must be set and both slot views must still hold a drawable;
            // otherwise an alert asks for both photos. For example, photo 1 chosen and photo 2
            // cancelled (photo2Chosen false) gives the alert.
            if ((photo1Chosen && photo2Chosen) && mPhoto1.getDrawable() != null && mPhoto2.getDrawable() != null) {
                Intent upload = new Intent(UploadImageActivity.this,
                        OrderSummaryActivity.class);
                upload.putExtra("status", "upload");
                startActivity(upload);

            } else {

                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle("Sorry");
                alertDialog.setMessage("You should select both Photos");

                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                alertDialog.show();

            }

        } else if (v.getId() == mBtnPhoto1.getId()) {
            // Clears slot 1's image before opening the cropper with the extra crop=upload. Because
            // count1 becomes 1 and type becomes 0, a flip starts at once with flip_anim if a pick
            // for slot 2 has already started.
            photoFlag1 = true;
            photoFlag2 = false;
            mPhoto1.setImageDrawable(null);
            Intent crop = new Intent(UploadImageActivity.this, ImageCropActivity.class);
            crop.putExtra("crop", "upload");
            startActivity(crop);
            count1 = 1;
            type = 0;
            animListener();

        } else if (v.getId() == mBtnPhoto2.getId()) {
            // Mirror of the slot 1 button with the flags and counter swapped.
            photoFlag2 = true;
            photoFlag1 = false;
            mPhoto2.setImageDrawable(null);
            Intent crop = new Intent(UploadImageActivity.this, ImageCropActivity.class);
            crop.putExtra("crop", "upload");
            startActivity(crop);
            count2 = 1;
            type = 0;
            animListener();
        } else if (v == close1) {
            // As for close2: the running flip stops before slot 1 is picked again.
            if (mAnimation != null && mAnimation.isRunning()) {
                mAnimation.removeAllListeners();
                mAnimation.end();
                mAnimation.cancel();
            }
            // From here on, the same steps as the slot 1 button, with preview 1 made visible
            // again.
            photoFlag1 = true;
            photoFlag2 = false;
            mPhotoPreview1.setVisibility(View.VISIBLE);
            mPhoto1.setImageDrawable(null);
            Intent crop = new Intent(UploadImageActivity.this, ImageCropActivity.class);
            crop.putExtra("crop", "upload");
            startActivity(crop);
            count1 = 1;
            type = 0;
            animListener();

        } else if (v == close2) {
            // Stops the flip with its listeners removed first, as close1 does, then reopens the
            // cropper for slot 2.
            if (mAnimation != null && mAnimation.isRunning()) {
                System.out.println(":: 2 " + mAnimation.isRunning());
                mAnimation.removeAllListeners();
                mAnimation.end();
                mAnimation.cancel();
            }
            photoFlag2 = true;
            photoFlag1 = false;
            mPhotoPreview1.setVisibility(View.VISIBLE);
            mPhoto2.setImageDrawable(null);
            Intent crop = new Intent(UploadImageActivity.this, ImageCropActivity.class);
            crop.putExtra("crop", "upload");
            startActivity(crop);
            count2 = 1;
            type = 0;
            animListener();

        } else if (v.getId() == cancelPhoto1.getId()) {
            // Undoes slot 1: hides its layout, clears its image and preview, shows preview 2 with
            // photo 2 at full opacity, and brings back close1. With count1 at 0 the next
            // animListener call does nothing, so the flip loop stops at the end of the current
            // flip.
            mRelativePhoto1.setVisibility(RelativeLayout.GONE);
            mPhoto1.setImageResource(0);
            mPhotoPreview1.setVisibility(View.VISIBLE);
            mPhotoPreview2.setVisibility(View.VISIBLE);
            mPhotoPreview1.setImageResource(0);

            mPhotoPreview1.setImageDrawable(null);
            mPhotoPreview2.setImageDrawable(mPhoto2.getDrawable());
            mPhotoPreview2.setAlpha(1.0f);
            close1.setVisibility(RelativeLayout.VISIBLE);

            photo1Chosen = false;
            count1 = 0;
            // Stops preview 1's fade loop and resets the flip view's rotation to 0.
            animation1.cancel();
            flip_view.setRotation(0);

        } else {
            // Mirror for slot 2: preview 1 keeps photo 1 at full opacity, close2 is shown and
            // preview 2's fade loop stops.
            mRelativePhoto2.setVisibility(RelativeLayout.GONE);
            mPhoto2.setImageResource(0);
            mPhotoPreview1.setImageDrawable(mPhoto1.getDrawable());
            mPhotoPreview1.setAlpha(1.0f);
            mPhotoPreview1.setVisibility(View.VISIBLE);
            mPhotoPreview2.setVisibility(View.VISIBLE);
            mPhotoPreview2.setImageResource(0);

            mPhotoPreview2.setImageDrawable(null);
            close2.setVisibility(RelativeLayout.VISIBLE);
            photo2Chosen = false;
            count2 = 0;
            animation3.cancel();
            flip_view.setRotation(0);
        }

    }

    // Once both photos are chosen, flips the preview back and forth, alternating the two flip animators
    private void animListener() {

        if (count1 == 1 && count2 == 1) {
            // type alternates on each call. Starting from 0, this call loads flip_anim and sets
            // type to 1, and the next call loads flip_anim1 and sets it back to 0.
            if (type == 0) {
                type = 1;
                mAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.flip_anim);
            } else {
                type = 0;
                mAnimation = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.flip_anim1);
            }
            mAnimation.setTarget(flip_view);
            mAnimation.start();
            // The previews are refreshed from the slot views at every flip, so they follow
            // whatever the slots hold at that moment.
            mPhotoPreview1.setImageDrawable(mPhoto1.getDrawable());
            mPhotoPreview2.setImageDrawable(mPhoto2.getDrawable());
            // The end callback re-enters animListener, which is how the flip repeats. Each new set
            // gets its own listener, and callers that stop the flip remove it before ending the
            // set.
            mAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animListener();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // Each flip start also restarts preview 1's fade.
                    mPhotoPreview1.startAnimation(animation1);

                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // do nothing.
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    // do nothing.
                }
            });
        }
    }


    /**
     * Fetches the product list off the UI thread and fills mTemplateList and the database from it.
     */
    private class GetDetails extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Showing progress dialog
            pDialog = new ProgressDialog(UploadImageActivity.this);
            pDialog.setMessage("Please wait...");
            // Not cancelable, so the user waits until onPostExecute or the screen's teardown
            // removes it.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url, ServiceHandler.POST);

            Log.d("Response: ", "> " + jsonStr);

            if (jsonStr != null) {
                try {
                    template = new JSONArray(jsonStr);

                    System.out.println("Template Count " + String.valueOf(template));

                    // looping through all templates
                    for (int i = 0; i < template.length(); i++) {

                        JSONObject c = template.getJSONObject(i);
                        String id = c.getString("ProductId");
                        String Name = c.getString("Name");
                        String Code = c.getString("ProductCode");
                        String Desc = c.getString("ProductDescription");
                        String Price = c.getString("ProductPrice");
                        String listPrice = c.getString("ProductListPrice");
                        String MRP = c.getString("ProductMRP");
                        String ShipPrice = c.getString("ProductShippingPrice");
                        String Qty = c.getString("ProductQuantity");
                        String main_img = c.getString("ProductImage");
                        String img_thumb = c.getString("ProductThumb");
                        String statusT = c.getString("ProductStatus");

                        // Overwritten on every element, so after the loop prod_id holds the last
                        // element's ProductId; for example, ids 3, 7 and 9 leave 9.
                        prod_id = id;


                        System.out.println("Image Urls " + img_thumb + " ---> " + img_thumb);

                        // A new object for each element, so list entries share no state.
                        templateDetails = new TemplateDetails();


                        Log.d("LOG", "Temp Details : " + Name);

                        templateDetails.setProductId(id);
                        templateDetails.setName(Name);
                        templateDetails.setProductCode(Code);
                        templateDetails.setProductDescription(Desc);
                        templateDetails.setProductPrice(Price);
                        templateDetails.setProductListPrice(listPrice);
                        templateDetails.setProductMRP(MRP);
                        templateDetails.setProductShippingPrice(ShipPrice);
                        templateDetails.setProductQuantity(Qty);
                        templateDetails.setProductImageUrl(main_img);
                        templateDetails.setProductThumbUrl(img_thumb);
                        templateDetails.setProductStatus(statusT);
                        mTemplateList.add(templateDetails);

                        // Each element is also stored through DatabaseHelper.templateDetails, in
                        // the same order as the list.
                        database.templateDetails(templateDetails);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread; the dialog is dismissed only if it is still showing.
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
        }

    }
}
