package com.smart.armor.activity;

import android.os.Bundle;

/**
 * Shows the risky permissions of one app.
 */
public class PermissionDetailActivity extends BaseScanActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
