package com.supo.applock.activity;

import android.os.Bundle;

import com.smart.armor.activity.BaseScanActivity;

/**
 * App lock: the installed apps, each with a lock switch kept in the settings.
 */
public class AppLockerActivity extends BaseScanActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
