/*
 * Checks the virus scan manager against installed packages and a white_black.json written to the
 * app's private files. A fast scan rates each app DANGER, RISK or SAFETY from the black list and
 * risky permissions, and the history keeps one entry per run. isPayable answers from the pay list
 * and the SMS permission and caches its answer, and permission items are looked up by name. setUp
 * clears the config loaders and manager instances so each test builds them on its own application,
 * and each test writes its lists before AvlScanMgr.initialize. The fastScan helper drives the main
 * looper until the end event arrives.
 */
package com.smart.armor;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.smart.armor.Iface.IVirusScanCallBack;
import com.smart.armor.entity.config.AvlConfig;
import com.smart.armor.entity.config.AvlFileConfig;
import com.smart.armor.entity.config.WhiteBlackConfig;
import com.smart.armor.entity.info.AppHistoryEntity;
import com.smart.armor.entity.info.AppInfo;
import com.smart.armor.entity.info.VirusEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.feature.PermissionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AvlScanMgrTest {
    /**
     * The permission that makes an app RISK in the scans and payable in isPayable.
     */
    private static final String SMS = "android.permission.SEND_SMS";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The engine's singletons outlive a test: start them again on this test's application.
        Singletons.reset("sLoader", AvlConfig.class, WhiteBlackConfig.class, AvlFileConfig.class);
        Singletons.reset("instance", AvlScanMgr.class, PermissionManager.class);
    }

    @Test
    public void fastScanClassifiesInstalledAppsAndKeepsHistory() throws Exception {
        install("com.test.bad");
        install("com.test.risky", SMS);
        install("com.test.clean", "android.permission.INTERNET");
        // com.test.bad is black-listed and the pay list is empty. The lists are written before
        // initialize so that the first load reads them.
        writeLists("[\"com.test.bad\"]", "[]");
        AvlScanMgr.initialize(app, null);

        List<String> events = new ArrayList<String>();
        List<AppInfo> risky = fastScan(events);
        assertEquals("start 3", events.get(0));
        // Five events in all: start, one per app, and end. The per-app events are checked by
        // membership, not by position.
        assertEquals(5, events.size());
        assertTrue(events.contains("com.test.bad DANGER") && events.contains("com.test.risky RISK")
                && events.contains("com.test.clean SAFETY"));
        assertEquals("end 3", events.get(4));
        // The SAFETY app is left out of the risky list, and levels sorts the names so scan order
        // does not matter.
        assertEquals("[com.test.bad DANGER, com.test.risky RISK]", levels(risky));

        // A new black list counts from the next run on.
        writeLists("[\"com.test.clean\"]", "[]");
        // The lists are reloaded from the new file before the next scan.
        WhiteBlackConfig.closeDoor(app);
        // com.test.bad is no longer listed and asks for no permissions, so it drops out of the
        // risky list.
        assertEquals("[com.test.clean DANGER, com.test.risky RISK]", levels(fastScan(new ArrayList<String>())));

        List<AppHistoryEntity> history = AvlScanMgr.getInstance().getHistory();
        assertEquals(2, history.size());
        // Both runs saw three apps with one DANGER and one RISK, so the entry at index 0 holds
        // these counts whichever run it is.
        assertEquals(3, history.get(0).getAppCount());
        assertEquals(1, history.get(0).getVirusCount());
        assertEquals(1, history.get(0).getRiskCount());
    }

    @Test
    public void scanInstallAppReportsTheNewPackage() throws Exception {
        install("com.test.caller", "android.permission.CALL_PHONE", "android.permission.READ_SMS");
        AvlScanMgr.initialize(app, null);
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch done = new CountDownLatch(1);
        // The callback may run on another thread, so events is a synchronized list and the test
        // waits on the latch for at most ten seconds.
        AvlScanMgr.getInstance().scanInstallApp("com.test.caller", new AvlScanMgr.IScanInstallApp() {
            public void onScanEnd(List<AppInfo> valid, List<AppInfo> risky) {
                events.add("end " + levels(valid) + " " + levels(risky) + " " + risky.get(0).getScore());
                done.countDown();
            }

            public void onScanNum(int scanNum) {
                events.add("num " + scanNum);
            }

            public void onScanOverTime() {
                events.add("overtime");
            }

            public void onSigleScan(String appName, String dangerous, String riskDetail) {
                events.add(appName + " " + dangerous + " " + riskDetail);
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // One app is scanned. The single-scan report lists both requested permissions joined by a
        // comma, and the app appears in both the valid and the risky list with score 5.
        assertEquals("[num 1, com.test.caller RISK android.permission.CALL_PHONE,android.permission.READ_SMS, "
                + "end [com.test.caller RISK] [com.test.caller RISK] 5]", events.toString());
    }

    @Test
    public void isPayableAnswersFromPayListPermissionsAndCache() throws Exception {
        install("com.test.shop");
        install("com.test.sms", SMS);
        install("com.test.plain");
        writeLists("[]", "[\"com.test.shop\"]");
        AvlScanMgr.initialize(app, null);
        AvlScanMgr mgr = AvlScanMgr.getInstance();
        // shop is on the pay list, sms asks for SEND_SMS, and plain has neither.
        assertTrue(mgr.isPayable("com.test.shop"));
        assertTrue(mgr.isPayable("com.test.sms"));
        assertFalse(mgr.isPayable("com.test.plain"));

        // The first answer is cached until the package enters the pay list.
        install("com.test.plain", SMS);
        assertFalse(mgr.isPayable("com.test.plain"));
        writeLists("[]", "[\"com.test.plain\"]");
        WhiteBlackConfig.closeDoor(app);
        assertTrue(mgr.isPayable("com.test.plain"));
        // Taking plain off the pay list again leaves the cached true in place.
        writeLists("[]", "[]");
        WhiteBlackConfig.closeDoor(app);
        assertTrue(mgr.isPayable("com.test.plain"));
    }

    @Test
    public void getPermissionItemFindsTheFlag() {
        AvlScanMgr.initialize(app, null);
        VirusEntity.PermissionItem item = AvlScanMgr.getInstance().getPermissionItem(SMS);
        assertEquals("Send text messages", item.title);
        assertEquals(3, item.level);
        // An empty name and INTERNET, which carries no flag, both give null instead of an item.
        assertNull(AvlScanMgr.getInstance().getPermissionItem(""));
        assertNull(AvlScanMgr.getInstance().getPermissionItem("android.permission.INTERNET"));
    }

    /**
     * Runs a fast scan to its end; events get the start count, "name LEVEL" per app and the end
     * with the number of scanned apps. Returns the risky list.
     */
    private List<AppInfo> fastScan(final List<String> events) throws InterruptedException {
        final List<AppInfo> risky = new ArrayList<AppInfo>();
        AvlScanMgr.getInstance().startFastScan(false, new IVirusScanCallBack() {
            public void onScanStart(long total) {
                events.add("start " + total);
            }

            public void onScanFinished(List<AppInfo> valid, List<AppInfo> riskList, long count, boolean overTime) {
                risky.addAll(riskList);
                events.add("end " + valid.size());
            }

            public void onProgressChange(float percent, long count) {
            }

            public void onVirusAdd(AppInfo virus) {
            }

            public void scanSingleIng(String appName, String dangerous, String riskDetail) {
                events.add(appName + " " + dangerous);
            }
        });
        // Idles the main looper and sleeps 10 ms per turn, for at most 500 turns, until the last
        // event starts with "end". Callbacks posted to the main looper run only when it is idled.
        for (int i = 0; i < 500 && (events.isEmpty() || !events.get(events.size() - 1).startsWith("end")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return risky;
    }

    private static String levels(List<AppInfo> apps) {
        List<String> out = new ArrayList<String>();
        for (AppInfo info : apps) {
            // getSecurityLevel is used as an index into SecurityLevel.values(), so the stored int
            // must be the enum's ordinal.
            out.add(info.getPackageName() + " " + VirusEntity.SecurityLevel.values()[info.getSecurityLevel()]);
        }
        Collections.sort(out);
        return out.toString();
    }

    private void install(String pkg, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // With no permissions given, the varargs array is empty rather than null.
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The label is the package name, so any label the scan shows equals the package name.
        info.applicationInfo.nonLocalizedLabel = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Puts a white_black.json with these black and pay lists in the private cache.
     */
    private void writeLists(String black, String pay) throws Exception {
        // Mode 0 is MODE_PRIVATE, and each call overwrites the whole file.
        FileOutputStream out = app.openFileOutput(WhiteBlackConfig.FILE_NAME, 0);
        out.write(("{\"version\":2,\"white\":[],\"black\":" + black + ",\"pay\":" + pay + "}").getBytes("UTF-8"));
        out.close();
    }
}
