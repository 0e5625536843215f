/*
 * Stateless static helpers for the VM30 screens, each a single call into the Android framework.
 */
package com.zalvonex.vm30sdk.app.Generales;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Small helpers of the VM30 screens.
 */
public class Generales {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // False when there is no connectivity service, no active network, or an active network
        // that is not connected.
        return info != null && info.isConnected();
    }

    public static boolean isValidEmail(String email) {
        // A null address gives false instead of throwing.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static View inflate(ViewGroup parent, int layout) {
        // attachToRoot is false: the parent only supplies layout params, and the caller adds the
        // returned view.
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }
}
