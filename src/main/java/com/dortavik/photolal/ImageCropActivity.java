/*
 * Opens the system content picker once and decodes the picked image. It cuts the image's largest
 * centred square, writes it as a JPEG into the app's files directory, and puts the file and bitmap
 * into static fields of the screen that asked. Control runs from onCreate to the picker, then
 * onActivityResult, then handOn. The activity finishes after every result, whether the pick
 * worked, was cancelled or failed.
 */
package com.dortavik.photolal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * Lets the user pick an image, crops its centre square and saves it in the app's storage. The
 * extra "crop" names who asked: "upload" fills the slot of UploadImageActivity that photoFlag1 or
 * photoFlag2 marks, "temp" the photo of ChooseTemplateActivity. A cancelled pick changes nothing.
 */
public class ImageCropActivity extends AppCompatActivity {
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launch only on a fresh start; after a recreation the picker is already open and its
        // result still arrives.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a uri, goes straight to finish.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                Bitmap picked = BitmapFactory.decodeStream(in);
                in.close();
                // decodeStream returns null for data it can't decode, and such a pick is skipped
                // without any message.
                if (picked != null) {
                    // Example: a 400x300 image gives side 300, an x offset of (400-300)/2 = 50 and
                    // a y offset of 0, so columns 50 to 349 are kept.
                    int side = Math.min(picked.getWidth(), picked.getHeight());
                    Bitmap cropped = Bitmap.createBitmap(picked, (picked.getWidth() - side) / 2,
                            (picked.getHeight() - side) / 2, side, side);
                    // A random UUID gives every crop its own file, so a later pick never
                    // overwrites the file of an earlier slot.
                    File file = new File(getFilesDir(), "photo_" + UUID.randomUUID() + ".jpg");
                    FileOutputStream out = new FileOutputStream(file);
                    // JPEG quality 90 out of 100.
                    cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                    handOn(file, cropped);
                }
            } catch (IOException e) {
                // Read or write failures are only logged; the activity still finishes and no slot
                // changes.
                Log.e("ImageCropActivity", "Could not crop the picked image", e);
            }
        }
        finish();
    }

    private void handOn(File file, Bitmap photo) {
        // Any other crop value, including a missing extra, goes to UploadImageActivity.
        if ("temp".equals(getIntent().getStringExtra("crop"))) {
            ChooseTemplateActivity.path3 = file;
            ChooseTemplateActivity.mTopPhoto3.setImageBitmap(photo);
            ChooseTemplateActivity.photo3Chosen = true;
        } else if (UploadImageActivity.photoFlag1) {
            UploadImageActivity.path1 = file;
            UploadImageActivity.mPhoto1.setImageBitmap(photo);
            UploadImageActivity.mPhotoPreview1.setImageBitmap(photo);
            UploadImageActivity.photo1Chosen = true;
            UploadImageActivity.mRelativePhoto1.setVisibility(View.VISIBLE);
            UploadImageActivity.close1.setVisibility(View.GONE);
        } else {
            UploadImageActivity.path2 = file;
            UploadImageActivity.mPhoto2.setImageBitmap(photo);
            UploadImageActivity.mPhotoPreview2.setImageBitmap(photo);
            UploadImageActivity.photo2Chosen = true;
            UploadImageActivity.mRelativePhoto2.setVisibility(View.VISIBLE);
            UploadImageActivity.close2.setVisibility(View.GONE);
        }
    }
}
