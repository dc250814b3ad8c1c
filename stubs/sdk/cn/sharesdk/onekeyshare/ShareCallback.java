/*
 * Stand-in for ShareSDK's share callback; ShareSDK cannot be had here.
 */
package cn.sharesdk.onekeyshare;

public interface ShareCallback {
    void onComplete();

    void onCancel();

    void onError(Throwable error);
}
