/*
 * Runs BackgroudWorkService's logo toggle intent twice under Robolectric. The first call should
 * remove the launcher intent and record the hide in AppSettings, and the second should bring the
 * launcher intent back, because the same intent flips the state each time.
 */
package com.smart.armor.service;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.smart.armor.Singletons;
import com.smart.armor.constant.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.feature.AppSettings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BackgroudWorkServiceLogoTest {

    @Test
    public void logoIntentHidesThenShowsTheLauncherIcon() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Singletons.reset("instance", AppSettings.class);
        PackageManager pm = app.getPackageManager();
        Intent toggle = new Intent(Constant.IntentAction.INTNT_TYPE_OPEN_CLOSE_LOGO);
        BackgroudWorkService service = Robolectric.buildService(BackgroudWorkService.class).create().get();

        service.onHandleIntent(toggle);
        assertNull(pm.getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(AppSettings.getInstance().isAppIconNewHide());
        // Only checks that the time is positive, because the exact stamp depends on the clock when
        // the intent ran.
        assertTrue(AppSettings.getInstance().getAppIconHideOrShowTime() > 0);

        service.onHandleIntent(toggle);
        assertNotNull(pm.getLaunchIntentForPackage(app.getPackageName()));
        assertFalse(AppSettings.getInstance().isAppIconNewHide());
    }
}
