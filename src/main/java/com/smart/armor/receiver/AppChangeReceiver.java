/*
 * Turns package broadcasts into background work and install scans. Removals and fresh installs,
 * but never updates, hand the package name to BackgroudWorkService. A fresh install with real-time
 * protection on is also passed to AvlScanMgr, whose end callback builds one push per flagged app
 * and opens a pop-up for each. A separate delete action removes the file named in its extra,
 * before any package checks run.
 */
package com.smart.armor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.smart.armor.AvlScanMgr;
import com.smart.armor.R;
import com.smart.armor.mgr.ScanManager;
import com.smart.armor.activity.NewInstallPopViewActivity;
import com.smart.armor.entity.info.AppInfo;
import com.smart.armor.entity.info.VirusEntity;
import com.smart.armor.service.BackgroudWorkService;

import java.io.File;
import java.util.List;

import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

import app.feature.AdSettings;
import app.feature.AppSettings;
import app.feature.NewInstallPush;
import app.feature.PushItem;
import app.feature.PushManager;
import app.feature.RiskFoundPush;

/**
 * Package added and removed (updates aside) go to BackgroudWorkService.startAppChange as action 1
 * and 3; with real-time protection on, a new install is scanned and a risky one pushed and shown
 * in NewInstallPopViewActivity. ACTION_DELETE_APK deletes the APK file a notification names.
 */
public class AppChangeReceiver extends BroadcastReceiver {
    /**
     * Sent with EXTRA_PATH holding the path of the file to remove.
     */
    public static final String ACTION_DELETE_APK = "com.smart.armor.ACTION_DELETE_APK";
    public static final String EXTRA_PATH = "path";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Checked first because this action carries no package data and must not reach the package
        // branches below.
        if (ACTION_DELETE_APK.equals(action)) {
            new File(intent.getStringExtra(EXTRA_PATH)).delete();
            return;
        }
        // An update sends removal and add with EXTRA_REPLACING true; returning here keeps updates
        // out of both branches, as it does a broadcast without data.
        if (intent.getData() == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        // For a package URI such as package:com.example.app, the scheme-specific part is the bare
        // package name.
        String pkgName = intent.getData().getSchemeSpecificPart();
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            BackgroudWorkService.startAppChange(context, 3, pkgName);
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            BackgroudWorkService.startAppChange(context, 1, pkgName);
            // Only installs are scanned; the setting is read on every broadcast, so switching it
            // off takes effect on the next install.
            if (AppSettings.getInstance().isRealTimeProtection()) {
                scanNewInstall(context.getApplicationContext(), pkgName);
            }
        }
    }

    /**
     * A DANGER app gets NewInstallPush, a RISK app RiskFoundPush; both open the pop-up.
     */
    private static void scanNewInstall(final Context context, String pkgName) {
        // The callback keeps the application context and uses it to read strings, post pushes and
        // start the pop-up.
        AvlScanMgr.getInstance().scanInstallApp(pkgName, new AvlScanMgr.IScanInstallApp() {
            @Override
            public void onScanEnd(List<AppInfo> validScanList, List<AppInfo> appDialogEntityList) {
                PushConfigBean config = AdSettings.getInstance(context).getPushConfigBean();
                // Each entry of appDialogEntityList gets its own push and its own pop-up; an empty
                // list shows nothing.
                for (AppInfo info : appDialogEntityList) {
                    String pkg = info.getPackageName();
                    PushItem push;
                    // Any level other than DANGER falls to the risk push, with its own strings, id
                    // and push rule.
                    if (info.getSecurityLevel() == VirusEntity.SecurityLevel.DANGER.ordinal()) {
                        push = new NewInstallPush(context.getString(R.string.nt_danger_title, info.getAppName()),
                                context.getString(R.string.nt_danger_desc), null, null, pkg, 0x72,
                                config.getRuleItemByName("PUSH_NEW_INSTALL_DANGEROUS"));
                    } else {
                        push = new RiskFoundPush(context.getString(R.string.nt_risk_title, info.getAppName()),
                                context.getString(R.string.nt_risk_desc), null, null, pkg, 0x73,
                                config.getRuleItemByName("PUSH_RISK_FOND"));
                    }
                    // The risk push switch gates only the notification; the pop-up below opens
                    // either way.
                    if (ScanManager.getInstance().isRiskPushOn()) {
                        PushManager.getInstance(context).post(push);
                    }
                    // The new-task flag is required because the application context is not an
                    // activity; the app goes along under the key AppInfo.
                    context.startActivity(new Intent(context, NewInstallPopViewActivity.class)
                            .putExtra("AppInfo", info).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }

            // The progress, timeout and single-app callbacks are left empty; only the final list
            // matters here.
            @Override
            public void onScanNum(int scanNum) {
            }

            @Override
            public void onScanOverTime() {
            }

            @Override
            public void onSigleScan(String appName, String dangerous, String riskDetail) {
            }
        });
    }
}
