/*
 * Runs ScanManager's privacy scan when opened and shows the counts and the records found. The
 * button clears them and opens the privacy result page.
 */
package com.smart.armor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.smart.armor.R;
import com.smart.armor.entity.AppEntity;
import com.smart.armor.mgr.ScanManager;

/**
 * Clears the browser and search records and the clipboard.
 */
public class PrivacyCleanupActivity extends BaseToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScanManager scan = ScanManager.getInstance();
        // Must run before the counts below, which read what this scan found.
        scan.scanPrivacy();
        int browser = scan.getBrowserRecords().size();
        int search = scan.getSearchRecords().size();
        // For example, 5 browser records, 2 search records and a clipboard size of 1 give 8.
        titleText.setText(getString(R.string.tool_privacy, browser + search + scan.getClipboardSize()));
        detailText.setText(getString(R.string.tool_privacy_detail, browser, search, scan.getClipboardSize())
                + "\n\n" + TextUtils.join("\n", scan.getBrowserRecords())
                + "\n" + TextUtils.join("\n", scan.getSearchRecords()));
        button.setText(R.string.tool_clear);
        button.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // The result page lists the three kinds as cleared without counts, so the intent carries
        // no figures.
        ScanManager.getInstance().clearPrivacy();
        showResult(AppEntity.ProcessType.PRIVACY_CLEAN, new Intent());
    }
}
