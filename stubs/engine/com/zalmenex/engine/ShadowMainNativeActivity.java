/*
 * Stand-in for the native engine (libTennisApplication), which cannot be had here: it gives each
 * native method of MainNativeActivity a body that prints the call on one line and keeps it in
 * calls; getLocaleString answers the default locale.
 */
package com.zalmenex.engine;

import com.zalmenex.tennis.MainNativeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MainNativeActivity.class)
public class ShadowMainNativeActivity extends ShadowNativeActivity {
    /** Every native call so far, such as "onPurchaseFinished(0)". */
    public static final List<String> calls = new ArrayList<>();

    private static void record(String call) {
        System.out.println("native " + call);
        calls.add(call);
    }

    @Implementation
    protected String getLocaleString() {
        record("getLocaleString()");
        return Locale.getDefault().toString();
    }

    @Implementation
    protected void onAuthenticated() {
        record("onAuthenticated()");
    }

    @Implementation
    protected void onAuthFailed() {
        record("onAuthFailed()");
    }

    @Implementation
    protected void onChangeChinaAccount() {
        record("onChangeChinaAccount()");
    }

    @Implementation
    protected void onInitIAPfinish() {
        record("onInitIAPfinish()");
    }

    @Implementation
    protected void onUnlinkGoogle() {
        record("onUnlinkGoogle()");
    }

    @Implementation
    protected void onLogout() {
        record("onLogout()");
    }

    @Implementation
    protected void onResumeFailed() {
        record("onResumeFailed()");
    }

    @Implementation
    protected void onWebViewResult(int result) {
        record("onWebViewResult(" + result + ")");
    }

    @Implementation
    protected void onShareResult(int result) {
        record("onShareResult(" + result + ")");
    }

    @Implementation
    protected void onQuitChina(int result) {
        record("onQuitChina(" + result + ")");
    }

    @Implementation
    protected void onPurchaseFinished(int result) {
        record("onPurchaseFinished(" + result + ")");
    }

    @Implementation
    protected void onConsumeFinished(int result) {
        record("onConsumeFinished(" + result + ")");
    }

    @Implementation
    protected void onGetFriendListFinished(int result) {
        record("onGetFriendListFinished(" + result + ")");
    }

    @Implementation
    protected void onInitPlatformFinished(int result) {
        record("onInitPlatformFinished(" + result + ")");
    }

    @Implementation
    protected void onCouponRegistResult(int result) {
        record("onCouponRegistResult(" + result + ")");
    }

    @Implementation
    protected void onWatchRewardVideoFinished(int result) {
        record("onWatchRewardVideoFinished(" + result + ")");
    }

    @Implementation
    protected void onPushAgreementResult(int result) {
        record("onPushAgreementResult(" + result + ")");
    }

    @Implementation
    protected void onInviteFriendFinished(int result) {
        record("onInviteFriendFinished(" + result + ")");
    }

    @Implementation
    protected void onGCMTokenReceived(String token) {
        record("onGCMTokenReceived(" + token + ")");
    }
}
