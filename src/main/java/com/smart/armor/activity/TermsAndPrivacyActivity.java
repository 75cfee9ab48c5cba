/*
 * Web page screen: it shows the title extra on its own Toolbar and loads the url extra into the
 * WebView.
 */
package com.smart.armor.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import com.smart.armor.R;

/**
 * Shows the page given in the "url" extra, under the title given in the "title" extra.
 */
public class TermsAndPrivacyActivity extends ThemableActivity {

    @Override
    protected boolean isHaveToolbar() {
        // Makes ThemableActivity drop the window's action bar, so the Toolbar below can be
        // installed.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Set before setSupportActionBar, so the title is already in place when the Toolbar is
        // installed.
        toolbar.setTitle(getIntent().getStringExtra("title"));
        setSupportActionBar(toolbar);
        String url = getIntent().getStringExtra("url");
        // Without a url, the WebView stays empty.
        if (url != null) {
            ((WebView) findViewById(R.id.web)).loadUrl(url);
        }
    }

    /**
     * The up arrow closes the page.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item closes the page.
        finish();
        return true;
    }
}
