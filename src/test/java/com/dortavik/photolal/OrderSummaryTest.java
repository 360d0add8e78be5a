/*
 * Runs the order summary end to end on the stubs/ server. Two photos are picked on the upload
 * screen, a mobile number is registered by OTP, an address is added, quantity and coupon are
 * changed, and the order is placed once both photos have reached storage. Helpers drive each step
 * through the real views, then wait for the progress dialog to close or for the main looper, and
 * answer the alert each step raises. Photo uploads go through TransferService, which tests must
 * start themselves with the intents the app sent, so an order completes only after runTransfers.
 * Refused calls check each failure path, including that no order is stored without both photos and
 * the server's acceptance.
 */
package com.dortavik.photolal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class OrderSummaryTest {
    /**
     * OrderSummaryActivity keeps the delivery choice and the current page in static fields;
     * resetting them keeps an earlier test's state out of this one.
     */
    @Before
    public void freshProcess() throws Exception {
        Shop.server();
        OrderSummaryActivity.deliver = false;
        OrderSummaryActivity.cur_page = -1;
    }

    /**
     * The order summary as the upload screen opens it, with two picked photos.
     */
    static OrderSummaryActivity summaryOfUpload() throws Exception {
        UploadImageActivity upload = Robolectric.buildActivity(UploadImageActivity.class).setup().get();
        Shop.awaitLoaded();
        // Each photo button asks for an image and pick answers it, here with images of 64 by 48
        // and 40 by 90.
        upload.findViewById(R.id.btn_photo1).performClick();
        UploadImageTest.pick(upload, 64, 48);
        upload.findViewById(R.id.btn_photo2).performClick();
        UploadImageTest.pick(upload, 40, 90);
        upload.findViewById(R.id.btn_proceed).performClick();
        Intent next = shadowOf(upload).getNextStartedActivity();
        OrderSummaryActivity summary = Robolectric.buildActivity(OrderSummaryActivity.class, next).setup().get();
        // Gives the summary's posted work 100 ms of looper time before the caller reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return summary;
    }

    /**
     * Types value into field, presses button and waits for the server call. It returns the alert
     * that call raises, after pressing the alert's button, so the next step starts with no alert
     * open.
     */
    static String validate(OrderSummaryActivity summary, int button, int field, String value) throws Exception {
        ((EditText) summary.findViewById(field)).setText(value);
        summary.findViewById(button).performClick();
        Shop.awaitLoaded();
        return Shop.answerAlert();
    }

    static String register(OrderSummaryActivity summary, String mobile) throws Exception {
        // The first press asks the stub for an OTP; the second sends back the stub's OTP for that
        // number. The user id is then read from the MOBILE preferences.
        assertEquals("OTP Sent to You", validate(summary, R.id.btn_mob_validate, R.id.edt_mobil, mobile));
        assertEquals("Registered Successfully", validate(summary, R.id.btn_otp, R.id.edit_otp_number, Shop.otp(mobile)));
        return summary.getSharedPreferences("MOBILE", 0).getString("userid", null);
    }

    static void addAddress(OrderSummaryActivity summary, String firstName) throws Exception {
        summary.findViewById(R.id.btn_new_address).performClick();
        Activity form = Robolectric.buildActivity(NewAddressActivity.class, shadowOf(summary).getNextStartedActivity()).setup().get();
        // The second address line holds an ampersand, which the placed order must still show in
        // full.
        String[] values = {firstName, "Nair", "1 Hill Road", "Park & Temple Road", "Kochi", "Kerala", "682001", "9876543210", "a@example.com"};
        int[] fields = {R.id.edt_first_name, R.id.edt_last_name, R.id.edt_address1, R.id.edt_address2, R.id.edt_city,
                R.id.edt_state, R.id.edt_pincode, R.id.edt_phone, R.id.edt_email};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        form.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static void applyCoupon(OrderSummaryActivity summary, String code) throws Exception {
        // A touch on the coupon field opens the popup whose field and button the activity keeps in
        // static fields; the event is a bare ACTION_DOWN at 0,0.
        summary.findViewById(R.id.edt_coupon).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        OrderSummaryActivity.mPopupCouponCode.setText(code);
        OrderSummaryActivity.mBtnCoupon.performClick();
        Shop.awaitLoaded();
    }

    /**
     * Does the host's part: starts TransferService with the intents the uploads sent it.
     */
    static void runTransfers() {
        ServiceController<TransferService> transfers = Robolectric.buildService(TransferService.class).create();
        // Robolectric does not run started services itself, so the queued intents are taken one by
        // one until none remain, and each is passed to startCommand.
        for (Intent start; (start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            transfers.withIntent(start).startCommand(0, 1);
        }
    }

    static JSONArray ordersOf(String userId) throws Exception {
        return new JSONArray(new ServiceHandler().makeServiceCall("https://orders.example/api/getOrderForUser.php?userid=" + userId, 2));
    }

    @Test
    public void newUserPlacesAnOrder() throws Exception {
        OrderSummaryActivity summary = summaryOfUpload();
        assertEquals("3D Crystal Large", Shop.text(summary, R.id.txt_img_size));
        // One unit of product 102 costs 559.0 here.
        assertEquals("559.0", Shop.text(summary, R.id.txt_total_price));
        String userId = register(summary, "9876543210");
        assertEquals("9876543210", summary.getSharedPreferences("MOBILE", 0).getString("mobile", null));

        addAddress(summary, "Asha");
        assertEquals(1, ((ViewPager) summary.findViewById(R.id.recycle_address)).getAdapter().getCount());
        OrderSummaryActivity.mDelivery.performClick();
        assertEquals(View.VISIBLE, summary.findViewById(R.id.img_tick).getVisibility());

        ((Spinner) summary.findViewById(R.id.spin_edt_no_qty)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Two units give 1058.0, over the 1000 limit, so placing the order is refused.
        assertEquals("1058.0", Shop.text(summary, R.id.txt_total_price));
        summary.findViewById(R.id.order_complete).performClick();
        assertEquals("Total Amount should not exceed Rs. 1000!", Shop.answerAlert());

        applyCoupon(summary, "FESTIVE20");
        assertEquals("You Got 20 % Discount", Shop.answerAlert());
        // The 20 % comes off 998.0, giving 199.6, not off the 1058.0 total; 1058.0 less 199.6 is
        // 858.4, under the limit.
        assertEquals("- 199.6", Shop.text(summary, R.id.txt_disc_price));
        assertEquals("858.4", Shop.text(summary, R.id.txt_total_price));

        summary.findViewById(R.id.order_complete).performClick();
        runTransfers();
        String key1 = UploadImageActivity.path1.getName(), key2 = UploadImageActivity.path2.getName();
        // A disabled order button marks the order as done.
        Shop.await(() -> !summary.findViewById(R.id.order_complete).isEnabled());
        assertEquals("Your Order Successfully Completed", Shop.dialogMessage());
        JSONArray orders = ordersOf(userId);
        assertEquals(1, orders.length());
        JSONObject order = orders.getJSONObject(0);
        // Waits for the second photo's object before either upload is compared byte for byte with
        // its file; the stub returns objects Base64-encoded.
        Shop.await(() -> Shop.own("object?key=" + key2) != null);
        assertArrayEquals(Files.readAllBytes(UploadImageActivity.path1.toPath()), Base64.getDecoder().decode(Shop.own("object?key=" + key1)));
        assertArrayEquals(Files.readAllBytes(UploadImageActivity.path2.toPath()), Base64.getDecoder().decode(Shop.own("object?key=" + key2)));
        assertEquals("102", order.getString("ProductID"));
        assertEquals("2", order.getString("ProductQuantity"));
        assertEquals("Asha Nair", order.getString("ShippingName"));
        assertEquals("1 Hill Road", order.getString("ShippingAddr1"));
        assertEquals("Park & Temple Road", order.getString("ShippingAddr2"));
        assertEquals("199.6", order.getString("DiscountCost"));
        assertEquals("858.4", order.getString("ShippingPaymentAmount"));
        assertEquals("FESTIVE20", order.getString("CouponCode"));
        // The order's second URL is the bucket address followed by the photo's file name, the key
        // it was uploaded under.
        assertEquals("http://example-bucket.s3.amazonaws.com/" + key2, order.getString("URL2"));

        // On a second visit with the number already registered, the summary loads the saved
        // address from the server.
        OrderSummaryActivity again = summaryOfUpload();
        Shop.awaitLoaded();
        Shop.await(() -> again.findViewById(R.id.txt_name) != null);
        ViewPager addresses = (ViewPager) again.findViewById(R.id.recycle_address);
        assertEquals(1, addresses.getAdapter().getCount());
        assertEquals("Asha Nair", Shop.text(again, R.id.txt_name));
    }

    /**
     * Completes the order and does the host's part, until the toast says what went wrong.
     */
    static void completeUntil(OrderSummaryActivity summary, String toast) throws Exception {
        summary.findViewById(R.id.order_complete).performClick();
        runTransfers();
        // Waits on the toast text, since these failures show no alert.
        Shop.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noOrderWithoutItsPhotosAndTheServersYes() throws Exception {
        OrderSummaryActivity summary = summaryOfUpload();
        String userId = register(summary, "9000000444");
        addAddress(summary, "Ravi");
        OrderSummaryActivity.mDelivery.performClick();
        String key1 = UploadImageActivity.path1.getName();

        // Refusing the upload of the second photo makes the order fail, even though the first
        // photo still reaches storage.
        Shop.own("refuse?call=" + UploadImageActivity.path2.getName());
        completeUntil(summary, "Image upload failed, try again");
        Shop.await(() -> Shop.own("object?key=" + key1) != null);
        // Half a second of clock lets any late order call run, and still the server reports no
        // orders.
        Shop.play(500);
        assertTrue(ordersOf(userId).getJSONObject(0).has("Msg"));

        // With both uploads accepted, a refused order call must also leave no order.
        Shop.own("refuse?call=addOrderDetails.php");
        completeUntil(summary, "Your Order could not be placed, try again");
        assertTrue(ordersOf(userId).getJSONObject(0).has("Msg"));

        summary.findViewById(R.id.order_complete).performClick();
        runTransfers();
        Shop.await(() -> !summary.findViewById(R.id.order_complete).isEnabled());
        assertEquals("Your Order Successfully Completed", Shop.dialogMessage());
        // The failed attempts stored nothing, so exactly one order exists.
        assertEquals(1, ordersOf(userId).length());
    }

    @Test
    public void refusals() throws Exception {
        OrderSummaryActivity failed = summaryOfUpload();
        // Refusing registration makes the summary show the connection alert, and answering it
        // closes the summary.
        Shop.own("refuse?call=addusers.php");
        ((EditText) failed.findViewById(R.id.edt_mobil)).setText("9123456780");
        failed.findViewById(R.id.btn_mob_validate).performClick();
        Shop.await(() -> "Check your internet connection and try again...".equals(Shop.dialogMessage()));
        Shop.answerAlert();
        assertTrue(failed.isFinishing());

        OrderSummaryActivity summary = summaryOfUpload();
        // A five-digit number is refused.
        assertEquals("Enter Your Mobile No.!", validate(summary, R.id.btn_mob_validate, R.id.edt_mobil, "98765"));
        assertEquals("OTP Sent to You", validate(summary, R.id.btn_mob_validate, R.id.edt_mobil, "9123456780"));
        // Picks a code other than the real OTP: 0000, or 1111 when the real one is 0000.
        String wrong = Shop.otp("9123456780").equals("0000") ? "1111" : "0000";
        assertEquals("OTP Wrong! Enter the Correct OTP", validate(summary, R.id.btn_otp, R.id.edit_otp_number, wrong));
        assertEquals("Registered Successfully", validate(summary, R.id.btn_otp, R.id.edit_otp_number, Shop.otp("9123456780")));

        // A valid code whose coupon call is refused and an unknown code both give the same alert
        // and leave the discount at 0.0.
        Shop.own("refuse?call=json_updateCouponDetails.php");
        applyCoupon(summary, "FESTIVE20");
        assertEquals("Invalid Coupon Code", Shop.answerAlert());
        applyCoupon(summary, "NOSUCHCODE");
        assertEquals("Invalid Coupon Code", Shop.answerAlert());
        assertEquals("- 0.0", Shop.text(summary, R.id.txt_disc_price));

        summary.findViewById(R.id.order_complete).performClick();
        // With no address selected, placing the order is refused.
        assertEquals("Select the Delivery Address!", Shop.answerAlert());

        // The number is remembered, but its addresses cannot be looked up.
        Shop.own("refuse?call=addusers.php");
        summaryOfUpload();
        Shop.awaitLoaded();
        // This failure is reported by a toast rather than by the alert a refused registration
        // raises.
        assertEquals("Check your internet connection and try again...", ShadowToast.getTextOfLatestToast());
    }
}
