/*
 * Checks that the My Orders, Purchase and Track Order screens each list the user's orders from the
 * stubs/ server, and how they behave with no user, a refused call or no orders. Helpers register a
 * number and place orders directly through ServiceHandler, then open a screen. They wait until its
 * progress dialog closes and its RecyclerView holds the expected number of rows. Orders are moved
 * along with the stub's advance call before any screen opens, so each list sees them at their
 * final status.
 */
package com.dortavik.photolal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class OrderListsTest {

    /**
     * Registers mobile with the server, as the order summary does, and remembers its user id.
     */
    static String registeredUser(String mobile) throws Exception {
        String users = "https://api.example/app/addusers.php?mobile=" + mobile;
        ServiceHandler handler = new ServiceHandler();
        // The first call, without an OTP, makes the stub issue one; the second confirms it and
        // answers with the user id.
        handler.makeServiceCall(users, 2);
        String userId = new JSONArray(handler.makeServiceCall(users + "&otp=" + Shop.otp(mobile), 2))
                .getJSONObject(0).getString("User ID");
        // commit writes at once, so the next screen built finds the user id in the MOBILE
        // preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("MOBILE", 0).edit().putString("userid", userId).commit();
        return userId;
    }

    static String placeOrder(String userId, String product, int advances) throws Exception {
        String id = new JSONArray(new ServiceHandler().makeServiceCall(Shop.orderUrl(userId, product), 2))
                .getJSONObject(0).getString("OrderID");
        // Each advance moves the order one status on: one advance takes Approved to Processing,
        // and two give the Shipping order checked below.
        for (int i = 0; i < advances; i++) {
            Shop.own("advance?order=" + id);
        }
        return id;
    }

    static RecyclerView listOf(Class<? extends Activity> screen, int list, int rows) throws Exception {
        Activity shown = Robolectric.buildActivity(screen).setup().get();
        Shop.awaitLoaded();
        RecyclerView orders = (RecyclerView) shown.findViewById(list);
        Shop.await(() -> orders.getChildCount() == rows);
        return orders;
    }

    /**
     * The message a list screen shows in place of its list.
     */
    static String messageOf(Activity screen) {
        // Relies on the layout putting the message TextView second inside track_order.
        return ((TextView) ((LinearLayout) screen.findViewById(R.id.track_order)).getChildAt(1)).getText().toString();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachListHoldsItsOrders() throws Exception {
        Shop.server();
        String userId = registeredUser("9000000501");
        // An order that lacks a field is passed over; the others are listed.
        new ServiceHandler().makeServiceCall(Shop.orderUrl(userId, "1").replace("&ship_address2=&", "&"), 2);
        String delivered = placeOrder(userId, "1", 3);
        String shipping = placeOrder(userId, "3", 2);
        String approved = placeOrder(userId, "102", 0);

        RecyclerView mine = listOf(MyOrderActivity.class, R.id.recycle_myorder, 1);
        assertEquals("Classic Frame", text(mine.getChildAt(0), R.id.txt_img_size));
        // The row shows the order's date as yyyy-MM-dd, and every order here was placed today.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), text(mine.getChildAt(0), R.id.date_text));

        // Only the Shipping and Approved orders appear here, in the order they were placed.
        RecyclerView purchases = listOf(PurchaseActivity.class, R.id.recycle_purchase, 2);
        assertEquals(shipping, text(purchases.getChildAt(0), R.id.orderId_txt));
        assertEquals(approved, text(purchases.getChildAt(1), R.id.orderId_txt));

        // All three well-formed orders appear, the first placed at the top.
        RecyclerView all = listOf(TrackOrderActivity.class, R.id.recycle_track, 3);
        assertEquals(delivered, text(all.getChildAt(0), R.id.orderId_txt));
        // The second row is the Shipping order; clicking it starts the details screen for that
        // order.
        all.getChildAt(1).performClick();
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(TrackOrderDetailsActivty.class, details).setup().get();
        assertEquals(shipping, Shop.text(shown, R.id.txt_order_id));
        assertEquals("Wedding Gold", Shop.text(shown, R.id.txt_prod_name));
        assertEquals("Kochi,", Shop.text(shown, R.id.txt_ship_addr4));
        assertEquals("Shipping", Shop.text(shown, R.id.txt_status));
        assertEquals("COD", Shop.text(shown, R.id.txt_order_mode));
        assertEquals("189.0", Shop.text(shown, R.id.txt_order_amnt));
        // At Shipping, the first three progress dots are red and the fourth is not. The line after
        // the second dot takes the accent colour, while the third line does not.
        int[] dots = {R.id.dot1, R.id.dot2, R.id.dot3, R.id.dot4};
        for (int i = 0; i < dots.length; i++) {
            int drawn = shadowOf(((ImageView) shown.findViewById(dots[i])).getDrawable()).getCreatedFromResId();
            assertEquals(i < 3, drawn == R.drawable.circle_red);
        }
        assertEquals(Color.parseColor("#ff5722"), ((ColorDrawable) shown.findViewById(R.id.line2).getBackground()).getColor());
        assertNotEquals(Color.parseColor("#ff5722"), ((ColorDrawable) shown.findViewById(R.id.line3).getBackground()).getColor());

        // The home menu item goes back to HomeActivity and closes the details screen.
        shadowOf(shown).clickMenuItem(R.id.home);
        assertEquals(HomeActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown.isFinishing());
    }

    @Test
    public void emptyAndUnregistered() throws Exception {
        Shop.server();
        Activity stranger = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // With no user id stored, the screen alerts, and it closes once the alert is answered.
        assertEquals("You are not a registered user!", Shop.answerAlert());
        assertTrue(stranger.isFinishing());

        registeredUser("9000000502");
        ActivityController<TrackOrderActivity> leaving = Robolectric.buildActivity(TrackOrderActivity.class).setup();
        // Destroying the screen while its call runs must not leave the progress dialog showing.
        leaving.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Only this one call is refused: the next PurchaseActivity loads normally and finds no
        // orders.
        Shop.own("refuse?call=getOrderForUser.php");
        Activity failed = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        Shop.awaitLoaded();
        assertEquals("Check your internet connection and try again...", messageOf(failed));

        Activity purchases = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        Shop.awaitLoaded();
        assertEquals("You haven't ordered anything yet..", messageOf(purchases));
    }
}
