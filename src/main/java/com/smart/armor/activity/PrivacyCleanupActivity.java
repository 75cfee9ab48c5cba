package com.smart.armor.activity;

import android.os.Bundle;

/**
 * Clears the browser and search records and the clipboard.
 */
public class PrivacyCleanupActivity extends BaseScanActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
