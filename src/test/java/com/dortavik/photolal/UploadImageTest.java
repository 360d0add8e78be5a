/*
 * Drives the photo upload screen under Robolectric through picking two photos, each through the
 * crop screen and the system picker. It checks that every saved photo is a square whose side is
 * the picked image's smaller side, and that proceeding is blocked until both photos are chosen. It
 * also checks the flip animation that runs once both photos are chosen, and that the animation
 * stops when the screen is destroyed. The helpers and the test share state through
 * UploadImageActivity's static path1, path2 and photo1Chosen. The Shop helpers start the server,
 * wait for loading, read the shown dialog and advance the clock.
 */
package com.dortavik.photolal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import database.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class UploadImageTest {

    /**
     * Answers the crop screen's picker with a width x height image file, as the user's pick.
     */
    static void pick(Activity screen, int width, int height) throws Exception {
        // The crop screen's intent is taken as the calling screen's next started activity, so a
        // click that opens the crop screen must come just before each call.
        Intent crop = shadowOf(screen).getNextStartedActivity();
        Activity cropScreen = Robolectric.buildActivity(ImageCropActivity.class, crop).setup().get();
        // The size in the name gives each pick its own file in the crop screen's cache folder.
        File image = new File(cropScreen.getCacheDir(), "pick" + width + "x" + height + ".png");
        FileOutputStream out = new FileOutputStream(image);
        // The bitmap is blank, and PNG is lossless, so only the width and height matter to what is
        // checked later.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Setting up the crop screen makes it open the picker at once; answering that picker must
        // make the crop screen finish and hand control back.
        Intent picker = shadowOf(cropScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(cropScreen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertTrue(cropScreen.isFinishing());
    }

    /**
     * Decodes the saved file and checks that both sides equal side, which each call passes as the
     * picked image's smaller side, e.g. 200 for a 300 x 200 pick.
     */
    static void assertSquare(File file, int side) throws Exception {
        FileInputStream in = new FileInputStream(file);
        Bitmap saved = BitmapFactory.decodeStream(in);
        in.close();
        assertEquals(side, saved.getWidth());
        assertEquals(side, saved.getHeight());
    }

    @Test
    public void twoPhotosOpenTheOrderSummary() throws Exception {
        // The server is started before the screen is built, and loading is awaited, because
        // product 102 must already be in the local database.
        Shop.server();
        ActivityController<UploadImageActivity> shown = Robolectric.buildActivity(UploadImageActivity.class).setup();
        UploadImageActivity screen = shown.get();
        Shop.awaitLoaded();
        assertEquals("3D Crystal Large", new DatabaseHelper(screen).getProdDetails(102).get(0).getName());

        screen.findViewById(R.id.btn_photo1).performClick();
        pick(screen, 300, 200);
        // A 300 x 200 pick is saved as 200 x 200.
        assertSquare(UploadImageActivity.path1, 200);
        screen.findViewById(R.id.btn_proceed).performClick();
        // With one photo, proceed only shows this message and starts no screen.
        assertEquals("You should select both Photos", Shop.dialogMessage());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.btn_photo2).performClick();
        pick(screen, 120, 240);
        assertSquare(UploadImageActivity.path2, 120);
        // The two photos have separate files, so the second pick does not overwrite the first.
        assertNotEquals(UploadImageActivity.path1, UploadImageActivity.path2);
        // Three seconds after both photos are chosen, the flip view has turned away from 0.
        Shop.play(3000);
        assertNotEquals(0f, screen.findViewById(R.id.flip_view).getRotationY(), 0f);

        screen.findViewById(R.id.btn_proceed).performClick();
        Intent summary = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderSummaryActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals("upload", summary.getStringExtra("status"));

        // Clicking imageView clears the first photo and hides its panel, so proceed is blocked
        // again.
        screen.findViewById(R.id.imageView).performClick();
        assertFalse(UploadImageActivity.photo1Chosen);
        assertEquals(View.GONE, screen.findViewById(R.id.relative_photo1).getVisibility());
        screen.findViewById(R.id.btn_proceed).performClick();
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        // close1 opens the crop screen again, and pick answers it; the panel shows once more with
        // the new 50 x 80 pick saved as 50 x 50.
        screen.findViewById(R.id.close1).performClick();
        pick(screen, 50, 80);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.relative_photo1).getVisibility());
        assertSquare(UploadImageActivity.path1, 50);

        // Left with both photos picked: the flipping stops with the screen.
        View flip = screen.findViewById(R.id.flip_view);
        // The view is held from before the destroy, and its angle is sampled every 500 ms over 4
        // s; any later turn would fail the check.
        shown.pause().stop().destroy();
        float angle = flip.getRotationY();
        for (int at = 0; at < 4000; at += 500) {
            Shop.play(500);
            assertEquals(angle, flip.getRotationY(), 0f);
        }

        // Opened again, one photo picked: nothing flips.
        UploadImageActivity again = Robolectric.buildActivity(UploadImageActivity.class).setup().get();
        Shop.awaitLoaded();
        again.findViewById(R.id.btn_photo1).performClick();
        pick(again, 60, 60);
        Shop.play(4000);
        assertEquals(0f, again.findViewById(R.id.flip_view).getRotationY(), 0f);
    }
}
