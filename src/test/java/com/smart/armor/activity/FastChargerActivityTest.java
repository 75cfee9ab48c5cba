/*
 * With one installed app, com.test.game, running, the fast charger screen counts it and stops it
 * on clean. It shows a cleaning panel that gives way to the cleaned panel after a second of looper
 * time, and cancel closes the screen.
 */
package com.smart.armor.activity;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.smart.armor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FastChargerActivityTest {

    @Test
    public void cleanStopsTheListedAppsAndCancelCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // Reuses DeepScannerActivityTest's package helper, so the package is com.test.game.
        shadowOf(app.getPackageManager()).installPackage(DeepScannerActivityTest.pkg("game"));
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo(
                "com.test.game", 4321, new String[]{"com.test.game"})));

        FastChargerActivity activity = Robolectric.buildActivity(FastChargerActivity.class).setup().get();
        assertEquals("1 apps running in the background", text(activity, R.id.tv_app_num));
        activity.findViewById(R.id.btn_clean).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_cleaning).getVisibility());
        // The stop happens during the click, before the looper has run.
        assertEquals("com.test.game", shadowOf(am).getBackgroundPackage());
        // A second of looper time swaps the cleaning panel for the cleaned one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_cleaning).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_cleaned).getVisibility());
        assertEquals("1 apps stopped. Your phone charges faster now.", text(activity, R.id.tv_time));
        activity.findViewById(R.id.rl_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    private static String text(FastChargerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
