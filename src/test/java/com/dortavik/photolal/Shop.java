/*
 * Every test calls server first, then drives screens and uses await and its variants to let
 * background work finish while the main looper, which Robolectric runs only when told, is moved
 * on. own, otp and orderUrl build requests to the server. awaitLoaded, dialogMessage and
 * answerAlert read the dialogs the screens raise. play and await advance the looper clock.
 */
package com.dortavik.photolal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.ShopServer;

/**
 * Test helpers: the stubs/ server, and waiting for the app's background work while the main
 * looper runs what it posts.
 */
final class Shop {
    private Shop() {
    }

    /**
     * The stubs/ server. It also pauses the choreographer, so frames run only as the clock moves:
     * the upload screen's fades restart each other forever.
     */
    static void server() throws Exception {
        // Pausing before anything starts means no screen opened later runs frames on its own.
        ShadowChoreographer.setPaused(true);
        ShopServer.start();
    }

    /**
     * One of the server's own calls (ShopServer.own), or null when it has no answer.
     */
    static String own(String call) {
        // Every control call is a GET under /stubs/ on localhost, so tests need no client of their
        // own.
        return new ServiceHandler().makeServiceCall("http://localhost/stubs/" + call, ServiceHandler.GET);
    }

    static String otp(String mobile) {
        return own("otp?mobile=" + mobile);
    }

    /**
     * The call by which the order summary orders one of product for the user, to Asha Nair.
     */
    static String orderUrl(String userId, String product) {
        // ship_address2 is sent empty, and OrderListsTest strips it out to make an order that
        // lacks that field.
        return "https://api.example/app/addOrderDetails.php?userid=" + userId + "&ship_first_name=Asha"
                + "&ship_last_name=Nair&ship_address1=1%20Hill%20Road&ship_address2=&ship_city=Kochi&ship_state=Kerala"
                + "&ship_postal_code=682001&ship_phone=9000000001&ship_email=a@example.com&ship_country=India&ship_cost=40"
                + "&payment_method=COD&payamount=189.0&discount=0.0&prod_id=" + product + "&od_qty=1&URL1=u1&URL2=u2"
                + "&UnitPrice=149&couponcode=";
    }

    /**
     * Waits until no progress dialog ("Please wait...") shows: the screen's server call is handled.
     */
    static void awaitLoaded() throws Exception {
        await(() -> {
            // Any showing ProgressDialog means a call is still running; a dismissed one does not
            // count.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * The message of the latest alert, after pressing its button.
     */
    static String answerAlert() {
        String message = dialogMessage();
        // Pressing the positive button closes the alert and runs its handler; 50 ms of looper time
        // lets what the handler posts run before returning.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return message;
    }

    /**
     * Moves the clock on by millis, a frame at a time, so that animations play.
     */
    static void play(int millis) {
        // Steps of 16 ms, one frame each: play(100) takes seven steps, at 0 through 96, so the
        // clock moves 112 ms.
        for (int at = 0; at < millis; at += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Waits for condition, moving the clock on 20 ms a round so that frames, and the messages
     * that a frame's sync barrier holds back, run.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        // Uses a wall-clock limit of 20 s, since the condition may depend on real background
        // threads.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            // The real sleep gives those threads time to work; moving the looper clock then runs
            // what they posted.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
