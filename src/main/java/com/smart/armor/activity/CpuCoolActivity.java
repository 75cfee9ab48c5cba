package com.smart.armor.activity;

import android.os.Bundle;

/**
 * CPU cooler: stops the apps that keep the CPU busy.
 */
public class CpuCoolActivity extends BaseScanActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
