/*
 * Shows the CPU temperature and the running apps, all selected. The button stops the selected
 * apps, records the time under CPU_COOLER_LAST_TIME, and passes the new temperature and the drop
 * to the result page.
 */
package com.smart.armor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.smart.armor.R;
import com.smart.armor.constant.Constant;
import com.smart.armor.entity.AppEntity;

import java.util.List;

import app.feature.AppSettings;
import app.feature.CpuUtil;

/**
 * CPU cooler: stops the apps that keep the CPU busy.
 */
public class CpuCoolActivity extends BaseToolActivity {
    private List<AppEntity.ProcessInfoWrapper> apps;
    /**
     * Read once on open; the drop is measured from it.
     */
    private int temperature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        temperature = CpuUtil.getTemperature();
        titleText.setText(getString(R.string.tool_cpu, temperature));
        button.setText(R.string.tool_cool);
        apps = showRunningApps();
    }

    @Override
    public void onClick(View v) {
        stopSelected(apps);
        AppSettings.getInstance().setLong("CPU_COOLER_LAST_TIME", System.currentTimeMillis());
        int now = CpuUtil.getTemperature();
        showResult(AppEntity.ProcessType.CPU_COOLER, new Intent()
                .putExtra(Constant.ProcessKey.CpuClean.CPUTempRature, now)
                .putExtra(Constant.ProcessKey.CpuClean.CPUDropedTempRature, Math.max(0, temperature - now)));
    }
}
