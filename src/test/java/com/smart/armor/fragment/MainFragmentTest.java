/*
 * Robolectric tests of the home screen, driven through MainActivity: the scan and its result,
 * cancelling with back, the rescan intent, tiles, menu items, the daily prompt and the end of the
 * pulse animation. The singletons are reset in setUp so each test binds them to a new application.
 * Time moves with idle, which advances the main looper's clock and then sleeps briefly so
 * background threads can progress. waitForScreen and quickScan poll this way until a screen starts
 * or the scan reports its junk. quickScan records IStageChange calls through a dynamic proxy.
 */
package com.smart.armor.fragment;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.armor.AvlScanMgr;
import com.smart.armor.Iface.IStageChange;
import com.smart.armor.R;
import com.smart.armor.Singletons;
import com.smart.armor.activity.MainActivity;
import com.smart.armor.constant.Constant;
import com.smart.armor.entity.config.AvlConfig;
import com.smart.armor.entity.config.AvlFileConfig;
import com.smart.armor.entity.config.WhiteBlackConfig;
import com.smart.armor.mgr.ScanManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Map;

import app.feature.AppSettings;
import app.feature.PermissionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        Singletons.reset("sLoader", AvlConfig.class, WhiteBlackConfig.class, AvlFileConfig.class);
        // The scan manager, permission and settings singletons hold state from earlier tests, such
        // as first-scan flags and scan results.
        Singletons.reset("instance", AvlScanMgr.class, PermissionManager.class, AppSettings.class, ScanManager.class);
    }

    @Test
    public void scanWithABlackListedAppEndsInDangerOnTheResultPage() throws Exception {
        install("com.test.bad");
        // The white/black list cache is written before AvlScanMgr.initialize and before the first
        // home starts.
        FileOutputStream out = app.openFileOutput(WhiteBlackConfig.FILE_NAME, 0);
        out.write("{\"version\":2,\"white\":[],\"black\":[\"com.test.bad\"],\"pay\":[]}".getBytes("UTF-8"));
        out.close();
        AvlScanMgr.initialize(app, null);
        MainActivity home = start(new Intent());
        // Before any scan, the home shows the never-scanned message.
        assertEquals(app.getString(R.string.message_never), text(home, R.id.tv_message));

        home.findViewById(R.id.rl_scan).performClick();
        // The scan ends by starting ScanResultActivity; the black-listed app sets the level to
        // DANGER, and a new home shows one problem.
        assertEquals(".activity.ScanResultActivity", waitForScreen(home));
        assertEquals("DANGER", ScanManager.getInstance().getSecurityLevel());
        assertEquals("1 " + app.getString(R.string.message_problem), text(start(new Intent()), R.id.tv_message));
    }

    @Test
    public void quickScanReportsInOrderAndStoresTheLevel() throws Exception {
        install("com.test.sms", "android.permission.SEND_SMS");
        // Sets up one of each finding for the scan: an app asking for SEND_SMS, a 300-byte cache
        // file, and clipboard text.
        File junk = cacheFile(300);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "secret"));
        AvlScanMgr.initialize(app, null);
        assertEquals("onStageChange STAET;onStageChange START_VIRUSES;onFindVirus 0 1;onCheckRealTimeProtection;"
                + "onFindPrivate 1;onStageChange SCAN_SDCARD;onSecurityLevelChange SAFETY RISK;onFindGarbage 300;",
                quickScan());
        // Only the risky app counts as a problem here; the private clipboard and the junk do not.
        assertEquals(1, ScanManager.getInstance().getProblemCount());

        // With all three findings removed, the level must go back from RISK to SAFETY, with no
        // junk found.
        shadowOf(app.getPackageManager()).deletePackage("com.test.sms");
        junk.delete();
        clipboard.clearPrimaryClip();
        assertTrue(quickScan().endsWith("onSecurityLevelChange RISK SAFETY;onFindGarbage 0;"));
        assertEquals(0, ScanManager.getInstance().getProblemCount());
    }

    /**
     * Runs a quick scan to its end; gives its calls in order, maps by size. Progress must come in
     * every whole percent, and the junk right after 100.
     */
    private static String quickScan() {
        final StringBuilder events = new StringBuilder();
        // A one-element array, because the lambda can only capture effectively final locals.
        final int[] percent = {0};
        ScanManager.getInstance().startScan((IStageChange) Proxy.newProxyInstance(
                IStageChange.class.getClassLoader(), new Class<?>[]{IStageChange.class}, (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("onProcessing")) {
                        // Each onProcessing must carry the next whole percent, 1, 2, …, 100. The
                        // proxy returns null for these void callbacks.
                        assertEquals(++percent[0], (Float) args[0], 0f);
                        return null;
                    }
                    // onFindGarbage must come exactly when progress has reached 100, and every
                    // other event before then.
                    assertEquals(name.equals("onFindGarbage"), percent[0] == 100);
                    events.append(name);
                    // onFindVirus's third argument, the time taken, is left out.
                    for (int i = 0; args != null && i < args.length && i < 2; i++) {
                        // A Map is written as its size and anything else by its string form, for
                        // example "onFindGarbage 300".
                        events.append(' ').append(args[i] instanceof Map ? ((Map<?, ?>) args[i]).size() : args[i]);
                    }
                    events.append(';');
                    return null;
                }));
        // At most 500 × 100 ms = 50 s of looper time, stopping once the garbage event is recorded.
        for (int i = 0; i < 500 && !events.toString().contains("Garbage"); i++) {
            idle(100);
        }
        return events.toString();
    }

    @Test
    public void backDuringAScanAsksAndStopRestoresTheHome() {
        AvlScanMgr.initialize(app, null);
        MainActivity home = start(new Intent());
        home.findViewById(R.id.rl_scan).performClick();
        // The home's endless animations move the clock on each frame: step until the scan shows.
        for (int i = 0; i < 1000 && home.findViewById(R.id.rl_scan).getVisibility() == View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Back during a scan must be consumed and show a dialog. Its positive button closes the
        // dialog and lets the scan go on, so the progress view stays.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_progress).getVisibility());

        // The back button must show the same dialog again. Its negative button stops the scan: the
        // scan view returns, no screen is started, and the home still counts as never scanned.
        home.findViewById(R.id.rl_back).performClick();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_scan).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_progress).getVisibility());
        assertTrue(ScanManager.getInstance().isScanCanceled());
        assertNull(waitForScreen(home));
        assertTrue(AppSettings.getInstance().isFirstScan());
    }

    @Test
    public void aRescanIntentRunsTheScan() {
        AvlScanMgr.initialize(app, null);
        // The rescan extra alone must start the scan and reach the result page, with no click.
        MainActivity home = start(new Intent().putExtra(Constant.IntentAction.INTNT_TYPE,
                Constant.IntentAction.INTNT_TYPE_RESCAN));
        assertEquals(".activity.ScanResultActivity", waitForScreen(home));
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        MainActivity home = start(new Intent());
        // With no junk, the booster tile goes straight to the result page; after a 100-byte cache
        // file it opens CleanActivity.
        assertEquals(".activity.ResultSafetyActivity", opened(home, R.id.rl_booster));
        cacheFile(100);
        assertEquals(".activity.CleanActivity", opened(home, R.id.rl_booster));
        assertEquals(".activity.CpuCoolActivity", opened(home, R.id.rl_cpu));
        // A cooling recorded just now sends the CPU tile to the result page instead of the cooler.
        AppSettings.getInstance().setLong("CPU_COOLER_LAST_TIME", System.currentTimeMillis());
        assertEquals(".activity.ResultSafetyActivity", opened(home, R.id.rl_cpu));
        assertEquals(".activity.PhoneBoostActivity", opened(home, R.id.rl_phone_booster));
        assertEquals(".activity.BatteryScanActivity", opened(home, R.id.rl_battery));
        // getShortClassName only shortens names inside the app package, so the app locker screen
        // appears with its full name.
        assertEquals("com.supo.applock.activity.AppLockerActivity", opened(home, R.id.rl_menu));
    }

    @Test
    public void menuItemsOpenTheirScreens() {
        MainActivity home = start(new Intent());
        ListView menu = (ListView) home.findViewById(R.id.lv_menu);
        String[] screens = {"DeepScanner", "NotificationSetting", "LanguageSetting", "AboutSetting", "Feedback"};
        for (int i = 0; i < screens.length; i++) {
            // Menu positions 0 to 4 must open the screens in this order.
            shadowOf(menu).performItemClick(i);
            assertEquals(".activity." + screens[i] + "Activity",
                    shadowOf(home).getNextStartedActivity().getComponent().getShortClassName());
        }
    }

    @Test
    public void promptShowsOnceADayAfterARecentScan() {
        AppSettings.getInstance().setFirstScan(false);
        // The last scan was an hour ago and not the first one, so the prompt shows about 1.6 s
        // after the home opens.
        AppSettings.getInstance().setLong("LAST_SCAN_TIME", System.currentTimeMillis() - 3600 * 1000);
        MainActivity home = start(new Intent());
        idle(1600);
        View prompt = home.findViewById(R.id.ly_prompt);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        // Robolectric grants usage access: the action opens the card result page.
        assertEquals(".activity.ResultSafetyActivity", opened(home, R.id.ly_prompt));
        assertEquals(View.INVISIBLE, prompt.getVisibility());

        // A second home on the same day must keep the prompt hidden.
        home = start(new Intent());
        idle(1600);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.ly_prompt).getVisibility());
    }

    @Test
    public void theScanButtonsPulseEndsWithTheHome() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainFragment fragment = (MainFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        // handler and pulseRunnable are package-visible fields. The pulse must be posted while the
        // home lives and removed once it is destroyed.
        assertTrue(fragment.handler.hasCallbacks(fragment.pulseRunnable));
        controller.pause().stop().destroy();
        assertFalse(fragment.handler.hasCallbacks(fragment.pulseRunnable));
    }

    /**
     * The screen the home opens within about 50 s of its clock; null when none.
     */
    private static String waitForScreen(MainActivity home) {
        // 500 steps of 100 ms, about 50 s of looper time.
        for (int i = 0; i < 500; i++) {
            idle(100);
            Intent started = shadowOf(home).getNextStartedActivity();
            if (started != null) {
                return started.getComponent().getShortClassName();
            }
        }
        return null;
    }

    private static String opened(MainActivity home, int view) {
        home.findViewById(view).performClick();
        // Throws NullPointerException if the click starts nothing, which fails the test.
        return shadowOf(home).getNextStartedActivity().getComponent().getShortClassName();
    }

    private MainActivity start(Intent intent) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(100);
        return home;
    }

    private static String text(MainActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static void idle(long ms) {
        // idleFor moves the paused main looper's clock and runs the tasks that fall due. The 5 ms
        // sleep lets scan threads post their results; an interrupt is ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        try {
            Thread.sleep(5);
        } catch (InterruptedException ignore) {
        }
    }

    private File cacheFile(int bytes) throws Exception {
        // Always the same name, so a second call overwrites the file with the new size of zero
        // bytes.
        File file = new File(app.getCacheDir(), "old.tmp");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
        return file;
    }

    private void install(String pkg, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // The requested permissions are what the scan checks, such as SEND_SMS.
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
