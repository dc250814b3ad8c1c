package com.zalmenex.tennis;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows one WebView filling the screen: the page given under INTENT_URL, or the HTML given under
 * INTENT_CONTENT. Back closes it.
 */
public class UIViewActivity extends Activity {
    public static final String INTENT_URL = "url";
    public static final String INTENT_CONTENT = "content";

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WebView webView = new WebView(this);
        setContentView(webView);

        String content = getIntent().getStringExtra(INTENT_CONTENT);
        if (content != null) {
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(getIntent().getStringExtra(INTENT_URL));
        }
    }
}
