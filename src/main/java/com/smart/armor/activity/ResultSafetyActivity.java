package com.smart.armor.activity;

import android.os.Bundle;

/**
 * Result page of a finished job: its figures and a list of cards.
 */
public class ResultSafetyActivity extends BaseScanActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
