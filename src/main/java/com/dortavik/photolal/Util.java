/*
 * Builds the S3 TransferUtility from Cognito credentials, flattens a transfer's status into a map
 * for display, and ends a screen's pending AsyncTask together with its progress dialog. Every
 * method is static, and the class keeps no state.
 */
package com.dortavik.photolal;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

import java.util.Map;

/**
 * The S3 upload plumbing of the order summary, and the end of a screen's server request.
 */
public class Util {

    /**
     * A TransferUtility whose S3 client takes its credentials from the Cognito identity pool
     * Constants.COGNITO_POOL_ID (the provider caches them in the app's preferences).
     */
    public static TransferUtility getTransferUtility(Context context) {
        // The application context is used so that the utility and the credential cache don't hold
        // on to the calling activity.
        Context app = context.getApplicationContext();
        CognitoCachingCredentialsProvider credentials =
                new CognitoCachingCredentialsProvider(app, Constants.COGNITO_POOL_ID, Regions.US_EAST_1);
        return new TransferUtility(new AmazonS3Client(credentials), app);
    }

    /**
     * Records the transfer's id, file name, state, bytes and progress (in percent) into map.
     */
    public static void fillMap(Map<String, Object> map, TransferObserver observer, boolean checked) {
        // Example: 512 of 2048 bytes gives bytes "512/2048" and progress 512*100/2048 = 25. The
        // multiplication is done in long, so large files don't overflow. A total of 0 gives
        // progress 0 instead of dividing by zero.
        long total = observer.getBytesTotal();
        map.put("checked", checked);
        map.put("id", observer.getId());
        map.put("fileName", observer.getAbsoluteFilePath());
        map.put("state", observer.getState());
        map.put("bytes", observer.getBytesTransferred() + "/" + total);
        map.put("progress", total > 0 ? (int) (observer.getBytesTransferred() * 100 / total) : 0);
    }

    /**
     * Called when a screen is destroyed while its request may still run: the request's result is
     * dropped (onPostExecute does not run) and its progress dialog closes with the screen.
     */
    public static void endWithScreen(AsyncTask<?, ?, ?> request, Dialog progress) {
        if (request != null) {
            // true interrupts the worker thread if the request is running; a request that has
            // already finished is unaffected.
            request.cancel(true);
        }
        // A null or already hidden dialog is left alone.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }
}
