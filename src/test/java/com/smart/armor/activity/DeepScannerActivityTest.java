/*
 * Tests the deep scan screen in three ways: the storage permission dialog, a full scan of a small
 * external storage that ends on the result page, and stopping a scan that is still running. setUp
 * runs AvlScanMgrTest's setup and writes a white/black list config that names com.test.evil as
 * black before AvlScanMgr starts, so an archive reported as that package counts as bad. The scan
 * runs on the "sdscan" pool, so the tests alternate between idle(), which advances the main
 * looper, and polling. click() presses a button on the latest dialog.
 */
package com.smart.armor.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.smart.armor.AvlScanMgr;
import com.smart.armor.AvlScanMgrTest;
import com.smart.armor.R;
import com.smart.armor.constant.Constant;
import com.smart.armor.entity.AppEntity;
import com.smart.armor.entity.config.WhiteBlackConfig;
import com.smart.armor.mgr.ScanManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import app.feature.ThreadPool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeepScannerActivityTest {
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Reuses the other test class's setup for the scan manager's own files.
        new AvlScanMgrTest().setUp();
        // The config must be in the app's files before initialize runs, so the black entry is in
        // place when AvlScanMgr reads it.
        FileOutputStream out = app.openFileOutput(WhiteBlackConfig.FILE_NAME, 0);
        out.write("{\"version\":2,\"white\":[],\"black\":[\"com.test.evil\"],\"pay\":[]}".getBytes("UTF-8"));
        out.close();
        AvlScanMgr.initialize(app, null);
    }

    /** Package com.test.NAME labelled NAME. */
    public static PackageInfo pkg(String name, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.test." + name;
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = name;
        return info;
    }

    @Test
    public void refusedPermissionDialogAsksAgainThenOpensSettingsOrLeaves() {
        ActivityController<DeepScannerActivity> controller = Robolectric.buildActivity(DeepScannerActivity.class).setup();
        DeepScannerActivity activity = controller.get();
        // The positive button asks for storage access with request code 3.
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(3, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Refused for good (the system will not ask again): the dialog now leads to the settings.
        activity.onRequestPermissionsResult(3, new String[]{STORAGE}, new int[]{-1});
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Back from the settings without access: the dialog asks again.
        controller.pause().stop().restart().start().resume();
        // The negative button on the repeated dialog closes the screen.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());

        // On a fresh screen, access granted while away means that returning dismisses the dialog
        // and shows the scan view.
        controller = Robolectric.buildActivity(DeepScannerActivity.class).setup();
        click(AlertDialog.BUTTON_POSITIVE);
        shadowOf(app).grantPermissions(STORAGE);
        controller.pause().stop().restart().start().resume();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.deep_scan_main).getVisibility());
        controller.destroy();
    }

    @Test
    public void deepScanCountsFilesAndListsTheBadApkOnTheResultPage() throws Exception {
        File root = tmp.newFolder();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        new File(root, "Download").mkdirs();
        // Two files in total, notes.txt and game.apk; folders are not counted, so the page shows
        // "2 files".
        new File(root, "notes.txt").createNewFile();
        File apk = new File(root, "Download/game.apk");
        apk.createNewFile();
        // The archive reports itself as com.test.evil, which setUp put on the black list.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), pkg("evil"));
        shadowOf(app).grantPermissions(STORAGE);

        DeepScannerActivity activity = Robolectric.buildActivity(DeepScannerActivity.class).setup().get();
        Intent next = null;
        // Polls up to 200 times, each round advancing the looper 50 ms and sleeping 5 ms, until
        // the finished scan starts its next screen.
        for (int i = 0; i < 200 && next == null; i++) {
            idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(AppEntity.ProcessType.DEEP_SCAN, next.getSerializableExtra(Constant.ProcessKey.ProcessType));
        assertEquals("100%", ((TextView) activity.findViewById(R.id.process)).getText().toString());
        assertEquals("2 files", ((TextView) activity.findViewById(R.id.totle_file)).getText().toString());
        // The bad app is labelled "evil" by pkg(), so exactly one view on the result page carries
        // that text.
        ArrayList<View> found = new ArrayList<View>();
        Robolectric.buildActivity(ScanResultActivity.class, next).setup().get().getWindow().getDecorView()
                .findViewsWithText(found, "evil", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        // The virus map lives in a singleton, so it is emptied to keep this app out of other
        // tests.
        ScanManager.getInstance().getVirusMap().clear();
    }

    @Test
    public void stoppingTheScanLeavesWithoutAResult() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // The scan queues behind this task, so it is still running when it is stopped.
        final CountDownLatch hold = new CountDownLatch(1);
        ThreadPool.get("sdscan").execute(new Runnable() {
            public void run() {
                try {
                    hold.await();
                } catch (InterruptedException ignored) {
                }
            }
        });
        DeepScannerActivity activity = Robolectric.buildActivity(DeepScannerActivity.class).setup().get();
        // A full press and release of back only opens the stop dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse("back only asks", activity.isFinishing());
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        // Releases the blocking task so the queued scan can run, then idles 20 rounds to give it
        // time to post any result.
        hold.countDown();
        for (int i = 0; i < 20; i++) {
            idle();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static void idle() throws InterruptedException {
        // Advances the main looper's clock by 50 ms and then sleeps 5 ms so the worker threads can
        // make progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(5);
    }

    private static void click(int button) {
        // Fails unless the latest dialog is showing, then drains the main looper so the click's
        // effects are done before the test continues.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
