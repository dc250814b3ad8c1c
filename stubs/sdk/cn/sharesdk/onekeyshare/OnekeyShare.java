/*
 * Stand-in for ShareSDK's one-key share, which cannot be had here: it hands the text to Android's
 * own share chooser and tells the callback how that went.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class OnekeyShare {
    private ShareCallback callback;
    private String text;

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        try {
            context.startActivity(Intent.createChooser(send, null));
        } catch (RuntimeException e) {
            if (callback != null) {
                callback.onError(e);
            }
            return;
        }
        if (callback != null) {
            callback.onComplete();
        }
    }
}
