package com.smart.armor.activity;

import android.os.Bundle;

/**
 * Junk scan and clean.
 */
public class CleanActivity extends BaseScanActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
