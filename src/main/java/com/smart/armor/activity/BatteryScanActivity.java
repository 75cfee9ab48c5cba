package com.smart.armor.activity;

import android.os.Bundle;

/**
 * Battery saver: stops the apps that drain the battery.
 */
public class BatteryScanActivity extends BaseScanActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
