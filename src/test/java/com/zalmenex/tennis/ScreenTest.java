/*
 * Exercises the UI bridge: the quit dialog, sharing, the web view, orientation, the market link
 * and permission requests. Started activities are read one at a time from the shadow activity's
 * queue, and engine responses are read from the recorded native calls.
 */
package com.zalmenex.tennis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

public class ScreenTest extends StartedGame {
    /**
     * Clears the call list first so the dialog's result is the only call left. Robolectric's
     * latest dialog is the one just shown.
     */
    private AlertDialog quitDialog() {
        calls().clear();
        MainNativeActivity.jniShowQuitChina("");
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private ShadowWebView webViewOf(Intent intent) {
        // setup() runs UIViewActivity.onCreate. Because the WebView is set as the content view, it
        // is the only child of the content frame.
        UIViewActivity view = Robolectric.buildActivity(UIViewActivity.class, intent).setup().get();
        return shadowOf((WebView) ((ViewGroup) view.findViewById(android.R.id.content)).getChildAt(0));
    }

    private void assertViewStarted(String uri) {
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }

    @Test
    public void quitAsksAndExitsOnConfirm() {
        // Confirming reports 1. The looper is idled so any posted work runs before the check.
        quitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(List.of("onQuitChina(1)"), calls());
    }

    @Test
    public void quitCancelledDoesNothing() {
        quitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        // Cancelling sends no callback at all, not even a 0.
        assertTrue(calls().isEmpty());
    }

    @Test
    public void shareOpensTheChooserAndReportsTheResult() {
        calls().clear();
        MainNativeActivity.jniShareText("I won!");
        // jniShareText starts a chooser that wraps an ACTION_SEND intent carrying the text.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("I won!", send.getStringExtra(Intent.EXTRA_TEXT));
        // The result 1 is recorded right after the chooser starts, without any target being
        // picked.
        assertEquals(List.of("onShareResult(1)"), calls());
    }

    @Test
    public void webViewOpensTheUrlInApp() {
        MainNativeActivity.jniShowWebView("{\"url\":\"https://example.com/notice\",\"openExternal\":false}");
        assertEquals("https://example.com/notice", webViewOf(nextStarted()).getLastLoadedUrl());
    }

    @Test
    public void webViewWithoutOpenExternalStillOpensInApp() {
        // When "openExternal" is absent, the page opens in-app, just as with false.
        MainNativeActivity.jniShowWebView("{\"url\":\"https://example.com/a\"}");
        Intent intent = nextStarted();
        assertEquals(UIViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://example.com/a", intent.getStringExtra(UIViewActivity.INTENT_URL));
    }

    @Test
    public void externalWebViewOpensTheBrowser() {
        // With "openExternal" true, the URL goes to an ACTION_VIEW intent instead of
        // UIViewActivity.
        MainNativeActivity.jniShowWebView("{\"url\":\"https://example.com/b\",\"openExternal\":true}");
        assertViewStarted("https://example.com/b");
    }

    @Test
    public void webViewContentIsShownAsHtml() {
        MainNativeActivity.jniShowWebViewContent("<p>Rules</p>");
        // HTML content is loaded with loadDataWithBaseURL as "text/html" rather than as a URL.
        ShadowWebView.LoadDataWithBaseURL shown = webViewOf(nextStarted()).getLastLoadDataWithBaseURL();
        assertEquals("<p>Rules</p>", shown.data);
        assertEquals("text/html", shown.mimeType);
    }

    @Test
    public void orientationChangesByName() {
        // "landscape" and "portrait" map to the sensor variants; any other name maps to
        // FULL_SENSOR.
        MainNativeActivity.jniChangeOrientation("landscape");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        MainNativeActivity.jniChangeOrientation("portrait");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        MainNativeActivity.jniChangeOrientation("any");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, activity.getRequestedOrientation());
    }

    @Test
    public void lockOrientationKeepsPortrait() {
        // Locking fixes the current orientation: portrait under the default configuration,
        // landscape under the "land" qualifier below.
        MainNativeActivity.jniLockOrientation("");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    @Config(qualifiers = "land")
    public void lockOrientationKeepsLandscape() {
        MainNativeActivity.jniLockOrientation("");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void marketLinkOpensTheChinaStorePage() {
        MainNativeActivity.jniOpenMarketLink("");
        // The store link uses a fixed package id, whatever argument is passed.
        assertViewStarted("market://details?id=com.championtennis.game.china");
    }

    @Test
    public void chinaWarningAsksForPermissions() {
        MainNativeActivity.jniAgreeChinaWarning("");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Request code 19000 asks for phone state and external storage together.
        assertEquals(19000, request.requestCode);
        assertEquals(List.of(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                List.of(request.requestedPermissions));
    }

    @Test
    public void eachDeniedAccountPermissionFailsAuthentication() {
        calls().clear();
        // For request code 18000, each denied entry sends one onAuthFailed(): two of three denied
        // gives two calls. Denials under 19000 add nothing.
        activity.onRequestPermissionsResult(18000, new String[] {"a", "b", "c"},
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("onAuthFailed()", "onAuthFailed()"), calls());
        activity.onRequestPermissionsResult(19000, new String[] {"a"}, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(2, calls().size());
    }
}
