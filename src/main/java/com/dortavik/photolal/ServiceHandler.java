/*
 * Opens an HttpURLConnection to the url, reads the whole response body into memory and decodes it
 * as UTF-8. Any I/O failure is logged and turned into null, so callers must check for null. This
 * covers a refused connection, a timeout, or an error status that makes getInputStream throw.
 */
package com.dortavik.photolal;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls the shop's server. The values travel in the url's query string; method 2 sends it as a
 * POST, 1 as a GET.
 */
public class ServiceHandler {
    public static final int GET = 1;
    public static final int POST = 2;

    /**
     * Returns the response body, or null when the call fails.
     */
    public String makeServiceCall(String url, int method) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Each limit is 15 seconds, one for connecting and one for each read; a timeout ends
            // in the null return.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any method value other than POST sends a GET, not only the value 1.
            connection.setRequestMethod(method == POST ? "POST" : "GET");
            if (method == POST) {
                connection.setDoOutput(true);
                // The output stream is opened and closed with nothing written, so a POST carries
                // an empty body.
                connection.getOutputStream().close();
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            Log.e("ServiceHandler", "Call failed: " + url, e);
            return null;
        } finally {
            // Runs after success and failure alike, so the connection is always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
