/*
 * Shows how much memory is in use and lists the running apps; the button then stops the selected
 * ones and opens the result page. onClick sends two figures: the value stopSelected returns, as
 * PhoneBoost.CleanSpace, and the memory percent read after stopping, as PhoneBoost.UseMemory.
 * ResultSafetyActivity reads both back through its figure method.
 */
package com.smart.armor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.smart.armor.R;
import com.smart.armor.constant.Constant;
import com.smart.armor.mgr.MonitorManager;
import com.smart.armor.entity.AppEntity;

import java.util.List;

import app.feature.AppManager;
import app.feature.AppSettings;

/**
 * Stops the apps running in the background.
 */
public class PhoneBoostActivity extends BaseToolActivity {
    private List<AppEntity.ProcessInfoWrapper> apps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleText.setText(getString(R.string.tool_memory, MonitorManager.memoryPercent(this)));
        button.setText(R.string.notifi_secend);
        // Kept so that onClick stops apps from the same list the user chose in.
        apps = showRunningApps();
    }

    @Override
    public void onClick(View v) {
        long freed = stopSelected(apps);
        AppSettings.getInstance().setLong("PHONE_BOOST_LAST_TIME", System.currentTimeMillis());
        // Read after stopping, so it is the percent still in use, not the percent before.
        int used = MonitorManager.memoryPercent(this);
        AppManager.getInstance().saveProgress(used);
        showResult(AppEntity.ProcessType.PHONE_BOOST, new Intent()
                .putExtra(Constant.ProcessKey.PhoneBoost.CleanSpace, freed)
                .putExtra(Constant.ProcessKey.PhoneBoost.UseMemory, used));
    }
}
