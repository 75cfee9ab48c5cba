/*
 * Writes an ad config with show_interval 3 for the hlg placement, opens result pages one by one
 * and records for each page whether an ad was asked for. A request is seen as a new "HLG_AD FAIL"
 * line logged under the "HLG" tag. Before each round the stored date is set to 2000-01-01 and
 * checkNewDay runs, which restarts the count.
 */
package com.smart.armor.ad;

import android.app.Application;
import android.content.Intent;

import com.smart.armor.activity.ResultSafetyActivity;
import com.smart.armor.constant.Constant;
import com.smart.armor.entity.AppEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;

import app.feature.AdSettings;
import app.feature.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HlgAdManagerTest {

    /**
     * The ad stand-in's answers that reached the result page's placement.
     */
    private static int answers() {
        // The log total is cumulative over the whole run, so callers compare it before and after
        // each page.
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HLG")) {
            count += "HLG_AD FAIL".equals(item.msg) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void everyThirdResultPageAsksForAnAdAndANewDayCountsAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File config = AdSettings.getDownloadedFile(app, AdSettings.AD_CONFIG_FILE);
        config.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(config);
        writer.write("{\"version\":1000,\"hlg_ad\":[{\"available\":true,\"show_interval\":3}]}");
        writer.close();
        // Reloads so the settings pick up the config just written.
        AdSettings.reloadAppConfig(app);
        Intent page = new Intent(app, ResultSafetyActivity.class)
                .putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.CLEAN);

        for (int pages : new int[]{7, 3}) {
            // An old stored date makes checkNewDay treat today as a new day and restart the page
            // count.
            AppSettings.getInstance().setHlgDate("2000-01-01");
            HlgAdManager.getInstance().checkNewDay();
            StringBuilder asked = new StringBuilder();
            for (int i = 0; i < pages; i++) {
                int before = answers();
                Robolectric.buildActivity(ResultSafetyActivity.class, page).setup();
                shadowOf(app.getMainLooper()).idle();
                asked.append(answers() > before ? 'x' : '-');
            }
            // With interval 3 a request comes on pages 3 and 6 of seven; after the reset the count
            // starts over, so page 3 of the second round asks again.
            assertEquals(pages == 7 ? "--x--x-" : "--x", asked.toString());
        }
    }
}
