/*
 * Turns each connectivity broadcast into one boolean on the running activity. The value comes from
 * the system's active network at that moment, not from the intent's extras.
 */
package com.zalmenex.tennis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered by MainNativeActivity.onResume for connectivity changes; keeps the activity's
 * networkState, which jniGetNetworkCheck reports.
 */
public class ConnReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = con.getActiveNetworkInfo();
        // A null active network counts as offline.
        MainNativeActivity.getActivity().networkState = active != null && active.isConnected();
    }
}
