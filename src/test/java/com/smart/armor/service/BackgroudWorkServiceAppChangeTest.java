/*
 * Tests how BackgroudWorkService handles packages being added or removed. broadcast hands the
 * intent straight to the manifest receiver, finds the ACTION_APP_CHANGE service start it records,
 * and runs onHandleIntent on it; the main looper is then idled. Results are read as notifications,
 * looked up by id in the notification manager's shadow, and as activities started on the shadow
 * application. The singletons, including ad and push settings, are reset first, so earlier scans
 * and settings cannot decide whether protection is on.
 */
package com.smart.armor.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.smart.armor.AvlScanMgr;
import com.smart.armor.R;
import com.smart.armor.Singletons;
import com.smart.armor.activity.CleanActivity;
import com.smart.armor.activity.MainActivity;
import com.smart.armor.activity.NewInstallPopViewActivity;
import com.smart.armor.activity.PermissionDetailActivity;
import com.smart.armor.activity.ScanResultActivity;
import com.smart.armor.entity.config.AvlConfig;
import com.smart.armor.entity.config.AvlFileConfig;
import com.smart.armor.entity.config.WhiteBlackConfig;
import com.smart.armor.entity.info.AppInfo;
import com.smart.armor.mgr.ScanManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Properties;

import app.feature.AdSettings;
import app.feature.AppSettings;
import app.feature.PermissionManager;
import app.feature.PushManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroudWorkServiceAppChangeTest {
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE));
        Singletons.reset("sLoader", AvlConfig.class, WhiteBlackConfig.class, AvlFileConfig.class);
        Singletons.reset("instance", AvlScanMgr.class, PermissionManager.class, AppSettings.class,
                AdSettings.class, PushManager.class, ScanManager.class);
    }

    @Test
    public void uninstallWithLeftoversRaisesTheResidualJunkNotification() throws Exception {
        // A 2048-byte file under the removed package's Android/data folder, expected as "2.0KB"
        // (2048/1024) of leftovers.
        File leftover = new File(Environment.getExternalStorageDirectory(), "Android/data/com.test.gone/files/a.dat");
        leftover.getParentFile().mkdirs();
        Files.write(leftover.toPath(), new byte[2048]);

        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.test.clean");
        // A removed package with no folder left must raise no leftover notification.
        assertNull(notifications.getNotification(0x83));

        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.test.gone");
        Notification shown = notifications.getNotification(0x83);
        assertEquals("2.0KB of leftover files found", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(CleanActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void apkOfTheAddedPackageOnStorageIsOfferedForDeletion() throws Exception {
        Properties config = new Properties();
        // The properties file on the test classpath names the app's built resource apk, which
        // gives a real apk to place in Download.
        config.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/armor.apk");
        apk.getParentFile().mkdirs();
        Files.copy(new File(config.getProperty("android_resource_apk")).toPath(), apk.toPath());

        // The added package is the app's own package, matching the copied apk. The notification
        // names the file, and its tap intent's receiver must delete it.
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.smart.armor");
        Notification shown = notifications.getNotification(0x81);
        assertEquals("Tap to delete armor.apk", shown.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        ((BroadcastReceiver) Class.forName(tap.getComponent().getClassName()).newInstance()).onReceive(app, tap);
        assertFalse(apk.exists());
    }

    @Test
    public void installsAreScannedOnlyOnceAQuickScanTurnedProtectionOn() throws Exception {
        install("com.test.bad");
        install("com.test.bad2");
        FileOutputStream out = app.openFileOutput(WhiteBlackConfig.FILE_NAME, 0);
        out.write("{\"version\":2,\"white\":[],\"black\":[\"com.test.bad\",\"com.test.bad2\"],\"pay\":[]}".getBytes("UTF-8"));
        out.close();
        AvlScanMgr.initialize(app, null);

        // Before any quick scan, a black-listed install must raise neither a popup nor a
        // notification.
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.test.bad2");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(notifications.getNotification(0x72));

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.rl_scan).performClick();
        assertEquals(ScanResultActivity.class.getName(), nextScreen().getComponent().getClassName());

        // After the scan, a black-listed install must open the popup carrying its AppInfo and
        // raise a danger notification.
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.test.bad");
        Intent popup = nextScreen();
        assertEquals(NewInstallPopViewActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("com.test.bad", ((AppInfo) popup.getSerializableExtra("AppInfo")).getPackageName());
        assertEquals("Dangerous app installed: com.test.bad",
                notifications.getNotification(0x72).extras.getString(Notification.EXTRA_TITLE));

        install("com.test.sms", "android.permission.SEND_SMS");
        // An app asking for SEND_SMS must also get the popup and a notification whose tap wraps
        // PermissionDetailActivity.
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.test.sms");
        assertEquals(NewInstallPopViewActivity.class.getName(), nextScreen().getComponent().getClassName());
        // A tap reaches PushService, which opens the intent the push wraps.
        Intent tap = shadowOf(notifications.getNotification(0x73).contentIntent).getSavedIntent();
        assertEquals(PermissionDetailActivity.class.getName(),
                ((Intent) tap.getParcelableExtra("PUSH_INTENT_KEY")).getComponent().getClassName());
    }

    /**
     * The next screen started within about 5 s, while the main looper runs.
     */
    private Intent nextScreen() throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            // Each step sleeps 10 ms for background threads and moves the looper 100 ms; after 500
            // steps with no screen started, null is returned.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            started = shadowOf(app).getNextStartedActivity();
        }
        return started;
    }

    /**
     * Delivers the package broadcast to the receiver the manifest names for it (Robolectric's
     * sendBroadcast drops the filter's data scheme) and runs the app-change intent it starts.
     */
    private void broadcast(String action, String pkg) throws Exception {
        Intent intent = new Intent(action, Uri.parse("package:" + pkg));
        // The first receiver matching the intent is the one the manifest declares for this action
        // and package uri.
        String receiver = app.getPackageManager().queryBroadcastReceivers(intent, 0).get(0).activityInfo.name;
        ((BroadcastReceiver) Class.forName(receiver).newInstance()).onReceive(app, intent);
        Intent start;
        // Drains recorded service starts until the app-change one. If none is found, start becomes
        // null and the getAction call throws, which fails the test.
        do {
            start = shadowOf(app).getNextStartedService();
        } while (!BackgroudWorkService.ACTION_APP_CHANGE.equals(start.getAction()));
        // onHandleIntent is reachable directly because this test shares the service's package.
        Robolectric.buildService(BackgroudWorkService.class).create().get().onHandleIntent(start);
        // Runs the main-thread work the service posts, such as starting the popup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void install(String pkg, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
