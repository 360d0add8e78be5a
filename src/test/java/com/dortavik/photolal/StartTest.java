/*
 * Checks that the launcher opens HomeActivity, and that its buttons and every drawer item start
 * the expected screen, with that screen's drawer marking its own item. open takes the last
 * activity a screen started, builds it from that intent and checks the checked menu position.
 * navigate first triggers a drawer item and requires the old screen to finish. The walk thus goes
 * from screen to screen, each one closing as the next opens.
 */
package com.dortavik.photolal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.design.widget.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Opens the screen that from started last, and checks the drawer item it marks as current.
     */
    static Activity open(Activity from, Class<? extends Activity> expected, int checkedItem) {
        // Fails if the screen started nothing or started a different class.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(expected, next).setup().get();
        NavigationView drawer = (NavigationView) screen.findViewById(R.id.navigation_drawer);
        // checkedItem is a position in the drawer menu, not an item id.
        assertTrue(drawer.getMenu().getItem(checkedItem).isChecked());
        return screen;
    }

    static Activity navigate(Activity from, int item, Class<? extends Activity> expected, int checkedItem) {
        ((NavigationView) from.findViewById(R.id.navigation_drawer)).getMenu().performIdentifierAction(item, 0);
        assertTrue(from.isFinishing());
        return open(from, expected, checkedItem);
    }

    @Test
    public void launcherAndDrawerOpenEveryScreen() throws Exception {
        Shop.server();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.dortavik.photolal");
        // The launcher intent is limited to this package, so the first match is the app's own
        // entry screen.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        assertEquals(HomeActivity.class.getName(), launcher.activityInfo.name);
        Activity home = Robolectric.buildActivity(HomeActivity.class, main).setup().get();

        home.findViewById(R.id.btn_template).performClick();
        open(home, ChooseTemplateActivity.class, 1);
        home.findViewById(R.id.btn_faq).performClick();
        Activity faq = open(home, FaqActivity.class, 4);
        assertEquals("How do I order a print?", Shop.text(faq, R.id.faq_title));
        // The home menu item closes FAQ.
        shadowOf(faq).clickMenuItem(R.id.home);
        assertTrue(faq.isFinishing());

        home.findViewById(R.id.btn_upload).performClick();
        Activity screen = open(home, UploadImageActivity.class, 0);
        screen = navigate(screen, R.id.nav_myorder, MyOrderActivity.class, 1);
        screen = navigate(screen, R.id.nav_purchase, PurchaseActivity.class, 2);
        screen = navigate(screen, R.id.nav_trackorder, TrackOrderActivity.class, 3);
        screen = navigate(screen, R.id.nav_contact, ContactUsActivity.class, 4);
        assertEquals("12, Lake View Road", Shop.text(screen, R.id.contact_addr1));
        // Going from ContactUs back to upload shows that the upload item also finishes the screen
        // it leaves.
        navigate(screen, R.id.nav_uploadeimg, UploadImageActivity.class, 0);
    }
}
