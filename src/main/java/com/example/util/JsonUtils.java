/*
 * Fetches a URL's body as UTF-8 text and reports whether the device has a connected network. The
 * two static helpers share no state, and callers use null from the fetch to mean the request
 * failed.
 */
package com.example.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class JsonUtils {

    /** Answers the body of an HTTP GET of url, or null when the request fails or gets an error status. */
    public static String getJSONString(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // HttpURLConnection throws IOException here for an error status such as the backend's
            // 500, so the catch turns that into null.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4096-byte chunks until read returns -1; an empty body gives "".
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs after both return paths, so the connection is released on success and on
            // failure.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which yields false.
        return info != null && info.isConnected();
    }
}
