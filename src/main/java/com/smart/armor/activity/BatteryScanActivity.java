/*
 * Lists the running apps as a five-column grid built from their APK paths, with the battery level
 * in the title. The button stops every listed app, then opens the battery result.
 */
package com.smart.armor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.smart.armor.R;
import com.smart.armor.adapter.BatteryScanAdapter;
import com.smart.armor.entity.AppEntity;

import java.util.ArrayList;
import java.util.List;

import app.feature.BatteryMonitor;
import app.feature.ProcessInfo;

/**
 * Battery saver: stops the apps that drain the battery.
 */
public class BatteryScanActivity extends BaseToolActivity {
    private List<ProcessInfo> apps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(getString(R.string.tool_battery,
                Math.round(BatteryMonitor.getInstance(this).getLevel() * 100)));
        button.setText(R.string.tool_save);
        apps = ProcessInfo.getRunningApps(this);
        List<String> apks = new ArrayList<String>();
        for (ProcessInfo app : apps) {
            apks.add(app.getApkPath());
        }
        detailText.setText(getString(R.string.tool_apps, apps.size()));
        list.setLayoutManager(new GridLayoutManager(this, 5));
        list.setAdapter(new BatteryScanAdapter(this, apks));
        button.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Every app is stopped, since this screen has no selection, and the result intent carries
        // no figures.
        for (ProcessInfo app : apps) {
            app.stop(this);
        }
        showResult(AppEntity.ProcessType.BATTERY, new Intent());
    }
}
