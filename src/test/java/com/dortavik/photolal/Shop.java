package com.dortavik.photolal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
    static ShopServer server() throws Exception {
        ShadowChoreographer.setPaused(true);
        return ShopServer.start();
    }

    /**
     * Waits until the screen's "Please wait..." dialog is gone: its server call has been handled.
     */
    static void awaitLoaded() throws Exception {
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Waits for condition, moving the clock on 20 ms a round so that frames, and the messages
     * that a frame's sync barrier holds back, run.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
