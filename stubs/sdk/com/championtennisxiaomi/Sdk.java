/*
 * Stand-in for the channel SDK (sign-in and billing service), which cannot be had here.
 */
package com.championtennisxiaomi;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/** Init and exit answer through Platform's notifiers; the lifecycle calls are logged. */
public class Sdk {
    private static final Sdk INSTANCE = new Sdk();
    private static final String TAG = "Sdk";

    /** Init's outcome: true succeeds, false fails, null gives no answer yet. */
    public static Boolean initSucceeds = Boolean.TRUE;

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String productCode, String productKey) {
        Log.d(TAG, "init " + productCode);
        if (initSucceeds == null) {
            return;
        }
        if (initSucceeds) {
            Platform.getInstance().initNotifier.onSuccess();
        } else {
            Platform.getInstance().initNotifier.onFailed("init failed", "");
        }
    }

    public void exit(Activity activity) {
        Platform.getInstance().exitNotifier.onSuccess();
    }

    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode);
    }
}
