package com.jalbedor.coloring.util.Network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Date;

import okhttp3.Response;

public class NetworkUtil {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The content server's current time in ms, from the Date header of a GET of its base address,
     * so that changing the device clock does not change it. Blocks; returns 0 when the server
     * cannot be reached or sends no date.
     */
    public static long getServerTime() {
        Response response = null;
        try {
            response = new GetResultRequest().execute();
            Date date = response.headers().getDate("Date");
            return date == null ? 0 : date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (response != null)
                response.close();
        }
    }
}
