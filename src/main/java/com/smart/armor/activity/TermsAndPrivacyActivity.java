package com.smart.armor.activity;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page given in the "url" extra, under the title given in the "title" extra.
 */
public class TermsAndPrivacyActivity extends ThemableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
