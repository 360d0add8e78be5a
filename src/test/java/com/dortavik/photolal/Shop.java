package com.dortavik.photolal;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import stubs.ShopServer;

/**
 * Test helpers: the stubs/ server, and waiting for the app's background work while the main
 * looper runs what it posts.
 */
final class Shop {
    private Shop() {
    }

    static ShopServer server() throws Exception {
        return ShopServer.start();
    }

    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
