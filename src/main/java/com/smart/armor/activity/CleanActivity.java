/*
 * Starts a junk scan on open; when ScanManager reports the total, the title shows that size, the
 * text lists each junk file and the button is enabled. Cleaning runs on the single-thread "junk"
 * pool, then the freed size goes to the result page on the UI thread.
 */
package com.smart.armor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.smart.armor.Iface.JunkCallBack;
import com.smart.armor.R;
import com.smart.armor.constant.Constant;
import com.smart.armor.entity.AppEntity;
import com.smart.armor.mgr.ScanManager;

import java.io.File;
import java.util.List;

import app.feature.AssetCopier;
import app.feature.CleanManager;
import app.feature.JunkInfo;
import app.feature.ThreadPool;

/**
 * Junk scan and clean.
 */
public class CleanActivity extends BaseToolActivity {
    private List<JunkInfo> junks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(R.string.message_scanning_junk);
        button.setText(R.string.notification_clean);
        ScanManager.getInstance().scanJunk(new JunkCallBack() {
            @Override
            public void onFindJunk(long size) {
                // The list is taken from ScanManager when the scan reports, and it is what onClick
                // later cleans.
                junks = ScanManager.getInstance().getJunks();
                titleText.setText(getString(R.string.tool_junk, AssetCopier.formatSize(size),
                        AssetCopier.formatSizeUnit(size)));
                StringBuilder lines = new StringBuilder();
                for (JunkInfo junk : junks) {
                    File file = new File(junk.getPath());
                    // Each line is the parent folder and file name, then the size and its unit;
                    // the trim below drops the last newline.
                    lines.append(file.getParentFile().getName()).append('/').append(file.getName())
                            .append("  ").append(AssetCopier.formatSize(junk.getSize()))
                            .append(' ').append(AssetCopier.formatSizeUnit(junk.getSize())).append('\n');
                }
                detailText.setText(lines.toString().trim());
                button.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Disabled so a second tap cannot queue another clean while one runs.
        button.setEnabled(false);
        ThreadPool.get("junk").execute(new Runnable() {
            @Override
            public void run() {
                final long freed = CleanManager.getInstance().clean(junks);
                // showResult starts an activity and finishes this one, so it goes back to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResult(AppEntity.ProcessType.CLEAN,
                                new Intent().putExtra(Constant.ProcessKey.Booster.CleanSpace, freed));
                    }
                });
            }
        });
    }
}
