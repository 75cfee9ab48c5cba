/*
 * Reacts to power and screen broadcasts: a connected charger opens the fast charger screen at most
 * once per configured interval, while disconnection and screen-on are forwarded to
 * PhoneMonitorService.
 */
package com.smart.armor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.smart.armor.activity.FastChargerActivity;
import com.smart.armor.constant.Constant;
import com.smart.armor.service.PhoneMonitorService;

import app.feature.AppSettings;

/**
 * Power and screen changes: power connected opens the fast charger screen when its interval has
 * passed, power disconnected and screen on go to PhoneMonitorService (the latter as the monitor
 * check).
 */
public class PhoneMonitorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
            AppSettings settings = AppSettings.getInstance();
            long now = System.currentTimeMillis();
            // With the last show at 1,000 ms and an interval of 60,000 ms, a connect at 30,000 ms
            // is skipped and one at 61,000 ms opens the screen.
            if (now - settings.getFastChargerDialogLastShowTime() >= settings.getFastChargerDialogShowIntervalTime()) {
                // Stored before the start, so quick reconnects inside the interval stay silent.
                settings.setFastChargerDialogLastShowTime(now);
                context.startActivity(new Intent(context, FastChargerActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(action)) {
            PhoneMonitorService.startWithAction(context, action, null);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            // Screen-on is not passed on as it is; it asks the service for the all-monitor action.
            PhoneMonitorService.startWithAction(context, Constant.IntentAction.INTNT_TYPE_ALL_MONITOR, null);
        }
    }
}
