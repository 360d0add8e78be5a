/*
 * FAQ screen laid out like the contact screen: title, question and answer texts in Lato fonts, a
 * toolbar, and a navigation drawer whose item at index 4 is marked current. Every drawer choice
 * leaves this activity: the four known ids open their screens, and any other id opens
 * ContactUsActivity, each followed by finish. onClick has an empty body, so taps do nothing
 * through it.
 */
package com.dortavik.photolal;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class FaqActivity extends AppCompatActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {
    private TextView mTitle, mFAQTitle, mFAQBody;
    private NavigationView navigationView;
    private Typeface mFontNormal, mFontBold;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        // The tracker is requested from the application class, but the returned object is not
        // kept.
        App_Track application = (App_Track) getApplication();
        application.getTracker(App_Track.TrackerName.APP_TRACKER);

        // Both typefaces are loaded from the app assets each time the screen is created. Bold goes
        // to the two titles, regular to the body text.
        mFontNormal = Typeface.createFromAsset(getApplication().getResources().getAssets(), "lato_regular.ttf");
        mFontBold = Typeface.createFromAsset(getApplication().getResources().getAssets(), "lato_bold.ttf");

        mTitle = (TextView) findViewById(R.id.faqs_title);
        mFAQTitle = (TextView) findViewById(R.id.faq_title);
        mFAQBody = (TextView) findViewById(R.id.faq_body);

        mTitle.setTypeface(mFontBold);
        mFAQTitle.setTypeface(mFontBold);
        mFAQBody.setTypeface(mFontNormal);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(null);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer, and syncState draws the icon to
        // match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();


        navigationView = (NavigationView) findViewById(R.id.navigation_drawer);
        // Marks the drawer menu item at index 4 as the current screen.
        navigationView.getMenu().getItem(4).setChecked(true);
        navigationView.setNavigationItemSelectedListener(this);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each branch starts another screen and finishes this one, so this screen is not kept on
        // the back stack.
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
            // Any id outside the four checked above lands here and opens the contact screen.
            Intent i = new Intent(this, ContactUsActivity.class);
            startActivity(i);
            finish();
        }

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.closeDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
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
return def;    }
}
