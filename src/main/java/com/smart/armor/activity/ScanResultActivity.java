package com.smart.armor.activity;

import android.os.Bundle;

/**
 * Lists the findings of a scan and leads on to the result page.
 */
public class ScanResultActivity extends BaseScanActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
