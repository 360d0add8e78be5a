/*
 * Robolectric end-to-end check of the template order path. A screen torn down early must close its
 * progress dialog, and the catalogue must load into both a pager and a list. Proceeding must be
 * refused until a photo and then a template are chosen. The order is placed through
 * OrderSummaryActivity, with the uploaded crop's object key recorded as URL1. Shop supplies the
 * fake server and the waiting helpers, and the other tests' helpers pick images, register a user,
 * add an address and run transfers.
 */
package com.dortavik.photolal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import adapters.TemplateAdapter;
import database.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class ChooseTemplateTest {

    @Test
    public void photoAndTemplateAreOrdered() throws Exception {
        // Started before any activity, so the screens' requests reach the fake server.
        Shop.server();
        ActivityController<ChooseTemplateActivity> leaving = Robolectric.buildActivity(ChooseTemplateActivity.class).setup();
        // Destroying the screen while its request may still run must leave its progress dialog
        // closed.
        leaving.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ChooseTemplateActivity screen = Robolectric.buildActivity(ChooseTemplateActivity.class).setup().get();
        Shop.awaitLoaded();
        // Eight templates, six to a page: the second page's first row holds the last two.
        ViewPager pages = (ViewPager) screen.findViewById(R.id.recycle_template);
        assertEquals(2, pages.getAdapter().getCount());
        // Pager children are created asynchronously, so the test waits until both pages exist
        // before inspecting the second one.
        Shop.await(() -> pages.getChildCount() == 2);
        assertEquals(2, ((ViewGroup) ((ViewGroup) pages.getChildAt(1)).getChildAt(1)).getChildCount());
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycle_template_list);
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("Wedding Gold", new DatabaseHelper(screen).getProdDetails(3).get(0).getName());

        screen.findViewById(R.id.btn_proceed).performClick();
        assertEquals("You should select Photos", Shop.dialogMessage());
        screen.findViewById(R.id.btn_temp_photo).performClick();
        // A 400x300 pick must become a 300x300 square, the length of the shorter side.
        UploadImageTest.pick(screen, 400, 300);
        UploadImageTest.assertSquare(ChooseTemplateActivity.path3, 300);
        screen.findViewById(R.id.btn_proceed).performClick();
        assertEquals("Select Your Favorite Template", Shop.dialogMessage());

        Shop.await(() -> list.findViewHolderForAdapterPosition(2) != null);
        // Adapter position 2 is the third template, whose product id is "3".
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("3", TemplateAdapter.prod_id);
        screen.findViewById(R.id.btn_proceed).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("template", next.getStringExtra("status"));
        OrderSummaryActivity summary = Robolectric.buildActivity(OrderSummaryActivity.class, next).setup().get();
        assertEquals("Wedding Gold", Shop.text(summary, R.id.txt_img_size));
        assertEquals("349.0", Shop.text(summary, R.id.txt_total_price));

        String userId = OrderSummaryTest.register(summary, "9000000333");
        OrderSummaryTest.addAddress(summary, "Mini");
        // Clicking the deliver button of the added address makes it the order's address.
        OrderSummaryActivity.mDelivery.performClick();
        summary.findViewById(R.id.order_complete).performClick();
        // Runs the pending S3 uploads so that the order can finish.
        OrderSummaryTest.runTransfers();
        // The complete button turns disabled once the order is placed, which signals that the
        // orders can be read.
        Shop.await(() -> !summary.findViewById(R.id.order_complete).isEnabled());
        JSONObject order = OrderSummaryTest.ordersOf(userId).getJSONObject(0);
        assertEquals("3", order.getString("ProductID"));
        // The object key is the crop file's name, which ImageCropActivity made unique.
        String key = ChooseTemplateActivity.path3.getName();
        assertEquals("http://example-bucket.s3.amazonaws.com/" + key, order.getString("URL1"));
        // The uploaded object itself must also reach the fake store.
        Shop.await(() -> Shop.own("object?key=" + key) != null);
    }
}
