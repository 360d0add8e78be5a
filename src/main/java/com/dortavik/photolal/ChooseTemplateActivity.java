/*
 * Shows catalog templates fetched from a web service and lets the user pick a photo before going
 * on to the order summary. onCreate clears the two static selection flags, wires the buttons and
 * the navigation drawer, and starts GetTemplates. That task posts to the catalog URL off the main
 * thread and parses each JSON object into a TemplateDetails, which is added to mTemplateList and
 * stored in the database. Back on the main thread it fills a ViewPager, its circle indicator and a
 * RecyclerView from that one list. onClick checks both static flags before opening the order
 * summary. A failed request or parse clears network, and the screen then shows a dialog that
 * closes it.
 */
package com.dortavik.photolal;

import adapters.TemplateAdapter;
import adapters.TemplateViewPagerAdapter;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import database.DatabaseHelper;
import database.TemplateDetails;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists catalog templates in a pager and lets the user pick a photo. Proceeding to the order
 * summary requires both a photo and a template to be chosen.
 */
public class ChooseTemplateActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Public static, so they are shared by every instance and can be reached from other classes.
     * onCreate resets both to false, and onClick needs both true to continue. Nothing in this
     * class sets them true, so the photo crop and template choice have to set these flags from
     * outside.
     */
    public static boolean photo3Chosen = false, templateChosen = false;
    /**
     * Static, so it outlives a single activity instance. onCreate rebinds it to this layout's
     * photo3 view, and onPostExecute loads the first template's full image into it.
     */
    public static ImageView mTopPhoto3;
    /**
     * Catalog endpoint that GetTemplates posts to. The response must be a JSON array of product
     * objects.
     */
    private static String url = "https://shop.example/catalog/json_products.php";
    Context context = this;
    /**
     * Holds the last parsed response array. It is written on the background thread in
     * doInBackground.
     */
    JSONArray template = null;
    public static File path3;
    public DatabaseHelper database;
    public Button mBtnPhoto3, mProceed;
    private AlertDialog alertDialog;
    private Context activity;
    private ProgressDialog pDialog;
    /**
     * Handle of the running GetTemplates task, which onDestroy passes to Util.endWithScreen
     * together with pDialog.
     */
    private AsyncTask<Void, Void, Void> loading;
    private Typeface mFontNormal, mFontBold;
    /**
     * Starts true and is only ever cleared, in doInBackground, when the response is null or fails
     * to parse. onPostExecute branches on it.
     */
    private boolean network = true;
    private GridLayoutManager mGridManager;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    /**
     * Filled in doInBackground and shared by both the pager adapter and the list adapter. It is
     * created in onCreate before the task starts, so the background thread always finds a list.
     */
    private List<TemplateDetails> mTemplateList;
    /**
     * Reassigned for each JSON entry. Each new instance goes into the list and the database, so no
     * two entries share an object.
     */
    private TemplateDetails templateDetails;
    private NavigationView navigationView;
    private Bitmap bitmap;
    private ViewPager tempView;
    private TemplateViewPagerAdapter mPagerAdapter;
    private CirclePageIndicator indicator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // activity later serves as Picasso's context in onPostExecute.
        activity = this;
        // The tracker is requested from the application class, but the returned object is not
        // kept.
        App_Track application = (App_Track) getApplication();
        application.getTracker(App_Track.TrackerName.APP_TRACKER);

        mFontNormal = Typeface.createFromAsset(getApplication().getResources().getAssets(), "lato_regular.ttf");
        mFontBold = Typeface.createFromAsset(getApplication().getResources().getAssets(), "lato_bold.ttf");
        // The static flags survive earlier visits to this screen, so both start cleared each time
        // the screen is created.
        photo3Chosen = false;
        templateChosen = false;

        database = new DatabaseHelper(this);
        mTopPhoto3 = (ImageView) findViewById(R.id.photo3);
        mProceed = (Button) findViewById(R.id.btn_proceed);
        mBtnPhoto3 = (Button) findViewById(R.id.btn_temp_photo);

        mProceed.setTypeface(mFontBold);
        mBtnPhoto3.setTypeface(mFontNormal);
        mBtnPhoto3.setOnClickListener(this);
        mProceed.setOnClickListener(this);
        mTopPhoto3.setOnClickListener(this);
        if (mTemplateList == null) {
            mTemplateList = new ArrayList<>();
        }

        // The task starts before tempView, indicator and mRecyclerView are looked up. This works
        // because onPostExecute is posted to the main thread and runs only after onCreate has
        // returned, so those fields are set by then.
        loading = new GetTemplates().execute();
        tempView=(ViewPager)findViewById(R.id.recycle_template);
        indicator=(CirclePageIndicator)findViewById(R.id.indicatorMenu);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycle_template_list);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.navigation_drawer);
        // Marks the drawer menu item at index 1 as the current screen.
        navigationView.getMenu().getItem(1).setChecked(true);
        navigationView.setNavigationItemSelectedListener(this);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each known drawer id starts its screen and finishes this one, so this screen is not left
        // on the back stack. Any other id falls through to ContactUsActivity.
        if (id == R.id.nav_uploadeimg) {
            Intent i = new Intent(this, UploadImageActivity.class);
            startActivity(i);
            finish();
        } else if (id == R.id.nav_myorder) {
            Intent i = new Intent(this, MyOrderActivity.class);
            startActivity(i);
            finish();
        } else if (id == R.id.nav_purchase) {
            Intent i = new Intent(this, PurchaseActivity.class);
            startActivity(i);
            finish();
        } else if (id == R.id.nav_trackorder) {
            Intent i = new Intent(this, TrackOrderActivity.class);
            startActivity(i);
            finish();
        } else {
            Intent i = new Intent(this, ContactUsActivity.class);
            startActivity(i);
            finish();
        }
        // The drawer is closed even though finish was just called. finish only schedules the
        // teardown, so the drawer view still exists here.
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }


    /**
     * Chooses the list's grid from the physical screen diagonal. Pixels are divided by dpi on each
     * axis to get inches, and the diagonal is rounded to whole inches. Example: 1080x1920 at 440
     * dpi gives 2.45 and 4.36 inches, sqrt(6.03 + 19.04) ≈ 5.01, rounded to 5, which takes the
     * single-row branch.
     */
    public void getScreenOrientation() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        int inch = (int) Math.round(screenInches);

        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int orientation = this.getResources().getConfiguration().orientation;
        // At 5 inches or less, only portrait sets a manager, with one horizontal row. Larger
        // screens need portrait and natural rotation to get two rows. In any other case no layout
        // manager is set here, and the RecyclerView keeps whatever it had.
        if (inch <= 5) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                mGridManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
                mRecyclerView.setLayoutManager(mGridManager);
            }
        } else {
            if (orientation == Configuration.ORIENTATION_PORTRAIT && rotation == Surface.ROTATION_0) {
                mGridManager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
                mRecyclerView.setLayoutManager(mGridManager);
            }
        }

    }


    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v) {
        if (v.getId() == mProceed.getId()) {
            System.out.println("Proceed : " + photo3Chosen + " -- >" + mTopPhoto3.getDrawable());
            // Both flags must be set. If photo3Chosen is false the message asks for photos,
            // otherwise for a template.
            if ((photo3Chosen && templateChosen)) {
                Intent template = new Intent(context, OrderSummaryActivity.class);
                template.putExtra("status", "template");
                startActivity(template);
            } else {
                // A new dialog is built on each failed attempt and stored in alertDialog,
                // replacing the earlier reference.
                alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle("Sorry");
                if (!photo3Chosen)
                    alertDialog.setMessage("You should select Photos");
                else
                    alertDialog.setMessage("Select Your Favorite Template");

                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        "OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        } else if (v == mTopPhoto3) {
            // Only mProceed, mBtnPhoto3 and mTopPhoto3 are registered in onCreate. So the preview
            // image here and, through the final else, the photo button both open the crop screen
            // with crop set to temp.
            Intent crop = new Intent(this, ImageCropActivity.class);
            crop.putExtra("crop", "temp");
            startActivity(crop);
        } else {
            Intent crop = new Intent(this, ImageCropActivity.class);
            crop.putExtra("crop", "temp");
            startActivity(crop);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean def=true;

        int itemId = item.getItemId();
        // A match finishes the screen and returns true. Other items go to the default handler, and
        // its result is returned.
        if (itemId == R.id.home) {
            finish();
        } else {
            def= super.onOptionsItemSelected(item);
        }
return  def;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both the task and pDialog are set during onCreate, because execute runs onPreExecute
        // right away on the calling thread.
        Util.endWithScreen(loading, pDialog);
    }

    /**
     * Loads the catalog. onPreExecute and onPostExecute run on the main thread around
     * doInBackground, which does the network call and the parsing. Results travel through the
     * outer fields mTemplateList and network rather than through the Void result.
     */
    private class GetTemplates extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(ChooseTemplateActivity.this);
            pDialog.setMessage("Please wait...");
            // Not cancelable, so the user stays blocked until onPostExecute dismisses it.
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

            // A null response clears network, as a parse failure does.
            if (jsonStr != null) {
                try {
                    // A response that is not a JSON array throws here. Any element missing one of
                    // the eleven keys makes getString throw, which ends the loop: entries parsed
                    // before it stay in mTemplateList and the database, yet network becomes false.
                    template = new JSONArray(jsonStr);
                    System.out.println("Template Count " + template);
                    // looping through all templates
                    for (int i = 0; i < template.length(); i++) {
                        JSONObject c = template.getJSONObject(i);

                        String ProductId = c.getString("ProductId");
                        String Name = c.getString("Name");
                        String ProductCode = c.getString("ProductCode");
                        String ProductDescription = c.getString("ProductDescription");
                        String ProductPrice = c.getString("ProductPrice");
                        String ProductListPrice = c.getString("ProductListPrice");
                        String ProductMRP = c.getString("ProductMRP");
                        String ProductShippingPrice = c.getString("ProductShippingPrice");
                        String ProductQuantity = c.getString("ProductQuantity");
                        String ProductImage = c.getString("ProductImage");
                        String ProductThumb = c.getString("ProductThumb");
                        System.out.println("Image Urls " + ProductThumb + " ---> " + ProductThumb);
                        templateDetails = new TemplateDetails();

                        templateDetails.setProductId(ProductId);
                        templateDetails.setName(Name);
                        templateDetails.setProductCode(ProductCode);
                        templateDetails.setProductDescription(ProductDescription);
                        templateDetails.setProductPrice(ProductPrice);
                        templateDetails.setProductListPrice(ProductListPrice);
                        templateDetails.setProductMRP(ProductMRP);
                        templateDetails.setProductShippingPrice(ProductShippingPrice);
                        templateDetails.setProductQuantity(ProductQuantity);
                        templateDetails.setProductImageUrl(ProductImage);
                        templateDetails.setProductThumbUrl(ProductThumb);
                        mTemplateList.add(templateDetails);
                        database.templateDetails(templateDetails);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure clears network, which leads to the error dialog and finish.
                    network = false;
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
                network = false;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            if (network) {
                try {
                    // Only the first template's full-size image URL goes into the preview. An
                    // empty list leaves the preview as it was.
                    if(mTemplateList.size()!=0) {
                        String image_url = mTemplateList.get(0).getProductImageUrl();
                        Picasso.with(activity)
                                .load(image_url)
                                .into(mTopPhoto3);
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                Log.i("MyTag", "mTemplateList 2 " + tempView
                        .getCurrentItem());
                // doInBackground only adds newly created objects, so the list never holds null and
                // the pager adapter is always built here.
                if (!mTemplateList.contains(null)) {
                    Log.i("MyTag", "mTemplateList 1 " + tempView.getCurrentItem());
                    mPagerAdapter = new TemplateViewPagerAdapter(ChooseTemplateActivity.this, mTemplateList);

                    tempView.setAdapter(mPagerAdapter);

                }
                tempView.setAdapter(mPagerAdapter);
                tempView.setCurrentItem(0);
                // The same templates as a list: a tap on one selects it (TemplateAdapter).
                getScreenOrientation();
                mAdapter = new TemplateAdapter(ChooseTemplateActivity.this, mTemplateList);
                mRecyclerView.setAdapter(mAdapter);
                tempView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });


                // The off-screen limit equals the page count, so with 8 templates all 8 pages stay
                // built instead of the default one page on either side.
                tempView.setOffscreenPageLimit(mPagerAdapter.getCount());
                tempView.getAdapter().notifyDataSetChanged();
                // setPageMargin takes pixels, so this is a 15 px gap between pages whatever the
                // density.
                tempView.setPageMargin(15);

                indicator.setViewPager(tempView);
                // Density converts dp to pixels. On a 3.0 density screen the radius becomes 15 px
                // and the stroke 6 px.
                final float density = getResources().getDisplayMetrics().density;

                //Set circle indicator radius
                indicator.setRadius(5 * density);

                // Both colors are opaque ARGB values: black, and below it mid grey for the fill.
                indicator.setPageColor(0xFF000000);

                //Set the fill color of indicator
                indicator.setFillColor(0xFF888888);

                indicator.setStrokeWidth(2 * density);
                // Page selections reported through the indicator move tempView to that position
                // without animation.
                indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        tempView.setCurrentItem(position, false);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // A tap on the indicator sends the pager back to the first template and refreshes
                // its pages.
                indicator.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tempView.setCurrentItem(0);
                        Log.i("MyTag", "getCurrentItem" + tempView.getCurrentItem());
                        tempView.getAdapter().notifyDataSetChanged();
                    }
                });
            } else {
                // Shown after a failed call or a parse failure. Close also finishes the activity.
                alertDialog = new AlertDialog.Builder(ChooseTemplateActivity.this).create();
                alertDialog.setMessage("Sorry internet not working...");

                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        "Close", new DialogInterface.OnClickListener() {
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
}
