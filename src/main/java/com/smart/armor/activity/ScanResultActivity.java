/*
 * Subclass of the result page that lists the current scan findings, one card per app or APK file.
 * Every refresh rebuilds the list from ScanManager's virus and risk maps. Entries whose app is no
 * longer installed and whose file is gone are removed from those maps, so other screens that read
 * the maps also see the shorter set. shown holds the listed findings in row order, and each row's
 * type is its index into shown, which is how an uninstall click finds its app.
 */
package com.smart.armor.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.smart.armor.R;
import com.smart.armor.ad.HlgAdManager;
import com.smart.armor.constant.Constant;
import com.smart.armor.entity.info.AppInfo;
import com.smart.armor.entity.info.VirusEntity;
import com.smart.armor.mgr.ScanManager;
import com.smart.armor.view.card.model.BaseCardData;
import com.smart.armor.view.card.model.GeneralCardData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.feature.ScanSummaryCardData;

/**
 * Lists the findings of a quick or deep scan (ProcessType SECURITY_SCAN or DEEP_SCAN): the
 * summary of threats, privacy records and junk, then each app or APK file of ScanManager's virus
 * map with an uninstall button. Findings that are gone (uninstalled, file deleted) leave the map
 * when the page comes back. The button goes on to the result page of the same scan.
 */
public class ScanResultActivity extends ResultSafetyActivity {
    /**
     * Rebuilt on each buildCards; a row's GeneralCardData.type is its index here.
     */
    private final List<AppInfo> shown = new ArrayList<AppInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Here the button leads on rather than leaving; see onContinue.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.btn_continue)).setText(R.string.result_continue);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from the system's uninstall dialog, the rebuild drops the app if it was
        // removed.
        refresh();
    }

    @Override
    protected HlgAdManager.HlgType adPlacement() {
        return HlgAdManager.HlgType.VIRUSCHECK;
    }

    @Override
    protected CharSequence getPageTitle() {
        // Called by refresh after buildCards, so the count matches the rows just built.
        return shown.isEmpty() ? getString(R.string.result_no_threats)
                : getString(R.string.result_threats, shown.size());
    }

    @Override
    protected List<BaseCardData> buildCards() {
        ScanManager scan = ScanManager.getInstance();
        List<BaseCardData> rows = new ArrayList<BaseCardData>();
        shown.clear();
        // Both maps are walked, so risky apps are listed as well as viruses.
        for (Map<String, AppInfo> found : Arrays.asList(scan.getVirusMap(), scan.getRiskMap())) {
            Iterator<AppInfo> apps = found.values().iterator();
            while (apps.hasNext()) {
                AppInfo app = apps.next();
                ApplicationInfo installed = installed(app.getPackageName());
                // A finding gone from both the device and the file system is removed through the
                // iterator, which changes ScanManager's own map.
                if (installed == null && (app.getFilePath() == null || !new File(app.getFilePath()).exists())) {
                    apps.remove();
                    continue;
                }
                // An app known only by its APK file has no installed icon and gets the danger
                // icon.
                Drawable icon = installed == null ? null : installed.loadIcon(getPackageManager());
                boolean danger = app.getSecurityLevel() == VirusEntity.SecurityLevel.DANGER.ordinal();
                rows.add(new GeneralCardData(icon != null ? icon : getResources().getDrawable(R.drawable.icon_danger),
                        app.getAppName(), getString(danger ? R.string.result_danger : R.string.result_risky),
                        getString(R.string.result_uninstall), shown.size()));
                shown.add(app);
            }
        }
        List<BaseCardData> cards = new ArrayList<BaseCardData>();
        // The summary counts only the findings still present, not the maps as they were before
        // pruning.
        cards.add(new ScanSummaryCardData(shown.size(), privacyCount(), scan.getGarbageSize()));
        cards.addAll(rows);
        return cards;
    }

    /**
     * Null when the package is not installed.
     */
    private ApplicationInfo installed(String packageName) {
        try {
            return getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Uninstall: the system asks to delete an installed app; an APK file that is not installed is
     * deleted here.
     */
    @Override
    public void onGeneralCardClick(GeneralCardData data) {
        AppInfo app = shown.get(data.type);
        if (installed(app.getPackageName()) != null) {
            // The system dialog does the removal; the row stays until onRestart refreshes.
            startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + app.getPackageName())));
        } else {
            // The deleted file then fails the existence check in buildCards, so the refresh drops
            // its row.
            new File(app.getFilePath()).delete();
            refresh();
        }
    }

    @Override
    protected void onContinue() {
        Intent intent = new Intent(this, ResultSafetyActivity.class);
        // Passes on the source and the job type, so the result page shows the same scan; finish
        // keeps this list out of the back stack.
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, sourceFromId);
        intent.putExtra(Constant.ProcessKey.ProcessType, processType);
        startActivity(intent);
        finish();
    }
}
