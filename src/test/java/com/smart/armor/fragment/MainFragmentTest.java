package com.smart.armor.fragment;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.armor.AvlScanMgr;
import com.smart.armor.R;
import com.smart.armor.activity.AboutSettingActivity;
import com.smart.armor.activity.BatteryScanActivity;
import com.smart.armor.activity.CleanActivity;
import com.smart.armor.activity.CpuCoolActivity;
import com.smart.armor.activity.DeepScannerActivity;
import com.smart.armor.activity.FeedbackActivity;
import com.smart.armor.activity.LanguageSettingActivity;
import com.smart.armor.activity.MainActivity;
import com.smart.armor.activity.NotificationSettingActivity;
import com.smart.armor.activity.PhoneBoostActivity;
import com.smart.armor.activity.ResultSafetyActivity;
import com.smart.armor.activity.ScanResultActivity;
import com.smart.armor.constant.Constant;
import com.smart.armor.entity.config.AvlConfig;
import com.smart.armor.entity.config.AvlFileConfig;
import com.smart.armor.entity.config.WhiteBlackConfig;
import com.smart.armor.mgr.ScanManager;
import com.supo.applock.activity.AppLockerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import app.feature.AppSettings;
import app.feature.PermissionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Singletons outlive a test: bind them to this test's application again.
        for (Class<?> c : new Class<?>[]{AvlConfig.class, WhiteBlackConfig.class, AvlFileConfig.class}) {
            reset(c, "sLoader");
        }
        for (Class<?> c : new Class<?>[]{AvlScanMgr.class, PermissionManager.class, AppSettings.class,
                ScanManager.class}) {
            reset(c, "instance");
        }
    }

    @Test
    public void scanWithABlackListedAppEndsInDangerOnTheResultPage() throws Exception {
        install("com.test.bad");
        FileOutputStream out = app.openFileOutput(WhiteBlackConfig.FILE_NAME, 0);
        out.write("{\"version\":2,\"white\":[],\"black\":[\"com.test.bad\"],\"pay\":[]}".getBytes("UTF-8"));
        out.close();
        AvlScanMgr.initialize(app, null);
        MainActivity home = start(new Intent());
        assertEquals(app.getString(R.string.message_never), text(home, R.id.tv_message));

        home.findViewById(R.id.rl_scan).performClick();
        Intent result = null;
        for (int i = 0; i < 300 && result == null; i++) {
            idle(100);
            result = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(ScanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("DANGER", ScanManager.getInstance().getSecurityLevel());
        assertEquals(1, ScanManager.getInstance().getProblemCount());
        assertEquals("1 " + app.getString(R.string.message_problem), text(start(new Intent()), R.id.tv_message));
    }

    @Test
    public void backDuringAScanAsksAndStopRestoresTheHome() {
        AvlScanMgr.initialize(app, null);
        MainActivity home = start(new Intent());
        home.findViewById(R.id.rl_scan).performClick();
        idle(700);
        assertEquals(View.GONE, home.findViewById(R.id.rl_scan).getVisibility());
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_progress).getVisibility());

        home.findViewById(R.id.rl_back).performClick();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_scan).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_top).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_progress).getVisibility());
        assertTrue(ScanManager.getInstance().isScanCanceled());
        for (int i = 0; i < 100; i++) {
            idle(100);
        }
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(app.getString(R.string.message_never), text(home, R.id.tv_message));
    }

    @Test
    public void aRescanIntentStartsTheScan() {
        AvlScanMgr.initialize(app, null);
        MainActivity home = start(new Intent().putExtra(Constant.IntentAction.INTNT_TYPE,
                Constant.IntentAction.INTNT_TYPE_RESCAN));
        for (int i = 0; i < 15; i++) { idle(100); System.out.println("DBG " + i + " scan=" + home.findViewById(R.id.rl_scan).getVisibility() + " progress=" + home.findViewById(R.id.rl_progress).getVisibility() + " " + text(home, R.id.tv_progress) + " top=" + home.findViewById(R.id.rl_top).getVisibility()); }
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_progress).getVisibility());
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        MainActivity home = start(new Intent());
        assertEquals(ResultSafetyActivity.class.getName(), opened(home, R.id.rl_booster));
        new FileOutputStream(new File(app.getCacheDir(), "old.tmp")).write(new byte[100]);
        assertEquals(CleanActivity.class.getName(), opened(home, R.id.rl_booster));
        assertEquals(CpuCoolActivity.class.getName(), opened(home, R.id.rl_cpu));
        AppSettings.getInstance().putLong("CPU_COOLER_LAST_TIME", System.currentTimeMillis());
        assertEquals(ResultSafetyActivity.class.getName(), opened(home, R.id.rl_cpu));
        assertEquals(PhoneBoostActivity.class.getName(), opened(home, R.id.rl_phone_booster));
        assertEquals(BatteryScanActivity.class.getName(), opened(home, R.id.rl_battery));
        assertEquals(AppLockerActivity.class.getName(), opened(home, R.id.rl_menu));
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        MainActivity home = start(new Intent());
        ListView menu = (ListView) home.findViewById(R.id.lv_menu);
        Class<?>[] screens = {DeepScannerActivity.class, NotificationSettingActivity.class,
                LanguageSettingActivity.class, AboutSettingActivity.class, FeedbackActivity.class};
        for (int i = 0; i < screens.length; i++) {
            shadowOf(menu).performItemClick(i);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void promptShowsOnceADayAfterARecentScan() {
        AppSettings.getInstance().setFirstScan(false);
        AppSettings.getInstance().putLong("LAST_SCAN_TIME", System.currentTimeMillis() - 3600 * 1000);
        MainActivity home = start(new Intent());
        idle(1600);
        ViewGroup prompt = (ViewGroup) home.findViewById(R.id.ly_prompt);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        prompt.performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        assertEquals(View.INVISIBLE, prompt.getVisibility());

        home = start(new Intent());
        idle(1600);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.ly_prompt).getVisibility());
    }

    private static String opened(MainActivity home, int tile) {
        home.findViewById(tile).performClick();
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    private MainActivity start(Intent intent) {
        System.out.println("DBG clock0 " + android.os.SystemClock.uptimeMillis());
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent);
        c.create(); System.out.println("DBG clock create " + android.os.SystemClock.uptimeMillis());
        c.start(); System.out.println("DBG clock start " + android.os.SystemClock.uptimeMillis());
        c.postCreate(null).resume(); System.out.println("DBG clock resume " + android.os.SystemClock.uptimeMillis());
        c.visible(); System.out.println("DBG clock visible " + android.os.SystemClock.uptimeMillis());
        MainActivity home = c.get();
        idle(100);
        System.out.println("DBG clock idle " + android.os.SystemClock.uptimeMillis() + " " + org.robolectric.annotation.LooperMode.Mode.class + " " + org.robolectric.shadows.ShadowLooper.looperMode());
        return home;
    }

    private static String text(MainActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static void idle(long ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        try {
            Thread.sleep(2);
        } catch (InterruptedException ignore) {
        }
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void reset(Class<?> c, String name) throws Exception {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
