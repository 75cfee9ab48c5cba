package com.smart.armor.activity;

import android.os.Bundle;

/**
 * Stops the apps running in the background.
 */
public class PhoneBoostActivity extends BaseScanActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
