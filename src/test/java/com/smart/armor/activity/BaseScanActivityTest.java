/*
 * Drives each cleaning tool through Robolectric the way its callers open it: junk clean and
 * battery saver from pushes, boost from the persistent bar, the cooler from the home tile and
 * privacy cleanup from a push. Each test then checks what was deleted or stopped and which result
 * page was started. setUp builds the phone state from four running processes held in the shared
 * list and the shadow ActivityManager, while memory() and a sticky battery broadcast supply the
 * readings the screens show. result() and killed() read what the screens left behind, and result()
 * consumes each started intent in launch order.
 */
package com.smart.armor.activity;

import android.app.ActivityManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.smart.armor.R;
import com.smart.armor.constant.Constant.ProcessKey;
import com.smart.armor.entity.AppEntity.ProcessType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import app.feature.AppManager;
import app.feature.AppSettings;
import app.feature.CleanManager;
import app.feature.MemoryCleanManager;
import app.feature.OngoingNotification;
import app.feature.PushJunkCleanRule;
import app.feature.PushLowPowerRule;
import app.feature.PushPrivateCleanRule;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tool screens as their callers open them, on a phone with the apps, files and processes made here.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseScanActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Grows with every run() call, and the whole list is handed to the shadow each time, so later
     * calls keep the earlier processes.
     */
    private final List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();

    @Before
    public void setUp() {
        // AppManager gets the application before the processes are registered and before any
        // screen asks it for them.
        AppManager.initInstance(app);
        // The counts asserted below rest on this mix of two plain apps, one system-flagged app and
        // this application itself: the boost screen lists 3 rows and the battery screen 2.
        run("com.app.one", 0, 11);
        run("com.app.two", 0, 12);
        run("com.android.phone", ApplicationInfo.FLAG_SYSTEM, 13);
        run(app.getPackageName(), 0, 14);
    }

    /**
     * Registers one running process named pkg + ":bg" with the given pid, and installs the package
     * unless it is the test application's own.
     */
    private void run(String pkg, int flags, int pid) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        // The label is the package name minus its first four characters, so "com.app.one" is
        // labelled "app.one".
        info.applicationInfo.nonLocalizedLabel = pkg.substring(4);
        // The application's own package only gets a process entry and is never installed here.
        if (!pkg.equals(app.getPackageName())) {
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        processes.add(new ActivityManager.RunningAppProcessInfo(pkg + ":bg", pid, new String[]{pkg}));
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and then draining the main looper, so background work
     * can post its results; that gives about 5 s before the final assertion fails the test.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * Creates a file of exactly size bytes under external storage, making parent folders first;
     * setLength fixes the length without writing any content.
     */
    private static File write(String path, int size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    /**
     * Pops the next started activity, so every call consumes one intent; two screens that each
     * start a result page need two calls, in the same order.
     */
    private Intent result(ProcessType type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ResultSafetyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getSerializableExtra(ProcessKey.ProcessType));
        return intent;
    }

    /**
     * The shadow keeps only the package last passed to killBackgroundProcesses, so with several
     * apps stopped this returns the last one.
     */
    private String killed() {
        return shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage();
    }

    /**
     * The persistent bar; target gives the screen intent behind one tap area.
     */
    private class Bar extends OngoingNotification {
        Bar() {
            super(false);
        }

        /**
         * Builds the bar's pending intent for one tap area and unwraps the screen intent carried
         * in its "PUSH_INTENT_KEY" extra.
         */
        Intent target(int id) {
            PendingIntent tap = createPendingIntent(app, id);
            return shadowOf(tap).getSavedIntent().getParcelableExtra("PUSH_INTENT_KEY");
        }
    }

    /**
     * The screens derive the used share from these two values: total 4000 with 1000 available
     * gives (4000 - 1000) / 4000 = 75%.
     */
    private void memory(long total, long available) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = total;
        info.availMem = available;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    @Test
    public void junkCleanFromPushDeletesTheJunkAndLeavesToTheMainScreen() throws Exception {
        // Only cache files and the leftover folder count as junk, so the total is 1000 + 536 =
        // 1536 bytes, which is shown as 1536 / 1024 = 1.5 KB; the 10-byte file under files/ of an
        // installed app is kept.
        File cache = write("Android/data/com.app.one/cache/c.tmp", 1000);
        File kept = write("Android/data/com.app.one/files/keep", 10);
        // com.gone is never installed, so its whole data folder is treated as left over.
        File left = write("Android/data/com.gone/files/old", 536);
        assertTrue(MemoryCleanManager.getInstance().hasCleanableMemory());

        Intent push = new PushJunkCleanRule(null, null, null, null, 0, null).createIntent(app);
        CleanActivity screen = Robolectric.buildActivity(CleanActivity.class, push).setup().get();
        // The scan runs off the main thread and enables the button only when it has finished.
        waitFor(() -> screen.button.isEnabled());
        assertEquals("1.5 KB of junk", screen.titleText.getText().toString());
        screen.button.performClick();
        // Cleaning also runs in the background, and the screen finishes once it is done.
        waitFor(screen::isFinishing);

        assertFalse(cache.exists());
        // The whole folder of the uninstalled package is removed, not just the one file inside it.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Android/data/com.gone").exists());
        assertTrue(kept.exists());
        assertFalse(CleanManager.getInstance().canClean());
        Intent result = result(ProcessType.CLEAN);
        assertEquals(1536L, result.getLongExtra(ProcessKey.Booster.CleanSpace, 0));
        // Pressing back on the result page leads to the main screen.
        Robolectric.buildActivity(ResultSafetyActivity.class, result).setup().get().onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void boostFromTheBarStopsTheAppsAndASecondBoostGoesStraightToTheResult() throws Exception {
        memory(4000, 1000);
        // R.id.ly_secend is the bar's tap area that opens the boost screen.
        Intent bar = new Bar().target(R.id.ly_secend);
        assertEquals(PhoneBoostActivity.class.getName(), bar.getComponent().getClassName());
        PhoneBoostActivity screen = Robolectric.buildActivity(PhoneBoostActivity.class, bar).setup().get();
        assertEquals("Memory used: 75%", screen.titleText.getText().toString());
        assertEquals(3, screen.list.getAdapter().getItemCount());
        screen.button.performClick();

        // Several apps are stopped; the shadow reports only the last one, com.app.two.
        assertEquals("com.app.two", killed());
        long stamp = AppSettings.getInstance().getLongOrDefault("PHONE_BOOST_LAST_TIME", 0L);
        // The boost stores the time it ran, which must fall within the last 5 s.
        assertTrue(System.currentTimeMillis() - stamp < 5000);
        Intent result = result(ProcessType.PHONE_BOOST);
        assertEquals(75, result.getIntExtra(ProcessKey.PhoneBoost.UseMemory, -1));
        // After memory drops to 25% used, the reported percentage still holds the 75 read before
        // the boost.
        memory(4000, 3000);
        assertEquals(75, AppManager.getInstance().getProgressPercent());

        // A second tap soon after the boost skips the scan and opens the result page directly,
        // with 0 bytes freed.
        Intent again = new Bar().target(R.id.ly_secend);
        assertEquals(ResultSafetyActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(0, again.getIntExtra(ProcessKey.PhoneBoost.CleanSpace, -1));
    }

    @Test
    public void coolerFromTheHomeTileStopsTheSelectedAppsAndASecondCoolingGoesStraightToTheResult() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.rl_cpu).performClick();
        Intent tile = shadowOf(app).getNextStartedActivity();
        assertEquals(CpuCoolActivity.class.getName(), tile.getComponent().getClassName());
        CpuCoolActivity screen = Robolectric.buildActivity(CpuCoolActivity.class, tile).setup().get();
        // Measuring and laying out the list creates the row views that the clicks below need.
        screen.list.measure(1000, 1000);
        screen.list.layout(0, 0, 1000, 1000);
        // the first app's row, as if recycled into the blank last row, selects nothing there
        RecyclerView.ViewHolder row = screen.list.getChildViewHolder(screen.list.getChildAt(0));
        ((RecyclerView.Adapter) screen.list.getAdapter()).onBindViewHolder(row, 2);
        // This click lands on the row rebound to position 2, so it changes no selection.
        row.itemView.performClick();
        // Only this click, on a row showing an app, changes the selection; the stop that follows
        // lands on com.app.one.
        screen.list.getChildAt(1).performClick();
        screen.button.performClick();

        assertEquals("com.app.one", killed());
        assertTrue(AppSettings.getInstance().getLongOrDefault("CPU_COOLER_LAST_TIME", 0L) > 0);
        Intent result = result(ProcessType.CPU_COOLER);
        assertEquals(0, result.getIntExtra(ProcessKey.CpuClean.CPUDropedTempRature, -1));

        // A second tap on the tile starts the result page directly, without a new cooler screen in
        // between.
        home.findViewById(R.id.rl_cpu).performClick();
        Intent again = result(ProcessType.CPU_COOLER);
        assertEquals(0, again.getIntExtra(ProcessKey.CpuClean.CPUDropedTempRature, -1));
    }

    @Test
    public void batterySaverShowsTheLevelAndStopsTheDrainingApps() {
        // A level of 37 on a scale of 100 is shown as "Battery 37%".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 37).putExtra(BatteryManager.EXTRA_SCALE, 100));
        Intent push = new PushLowPowerRule(null, null, null, null, 0, null).createIntent(app);
        BatteryScanActivity screen = Robolectric.buildActivity(BatteryScanActivity.class, push).setup().get();
        assertEquals("Battery 37%", screen.titleText.getText().toString());
        assertEquals(2, screen.list.getAdapter().getItemCount());
        screen.button.performClick();

        assertEquals("com.app.two", killed());
        result(ProcessType.BATTERY);
    }

    @Test
    public void privacyCleanupClearsTheRecordsAndTheClipboard() {
        // Registers Browser under the "browser" authority so the cleanup's queries and deletes
        // reach it.
        Robolectric.setupContentProvider(Browser.class, "browser");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("pw", "secret"));
        Intent push = new PushPrivateCleanRule(null, null, null, null, 0, null).createIntent(app);
        PrivacyCleanupActivity screen = Robolectric.buildActivity(PrivacyCleanupActivity.class, push).setup().get();
        // The two history rows, the one search and the clipboard entry add up to 4 records.
        assertEquals("4 privacy records", screen.titleText.getText().toString());
        screen.button.performClick();

        assertTrue(Browser.history.isEmpty());
        assertTrue(Browser.searches.isEmpty());
        assertFalse(clipboard.hasPrimaryClip());
        result(ProcessType.PRIVACY_CLEAN);
    }

    /**
     * The browser's records provider of older systems.
     */
    public static class Browser extends ContentProvider {
        /**
         * Static, so the test can inspect the lists after the screen has deleted through the
         * content resolver.
         */
        static List<String> history = new ArrayList<>(Arrays.asList("http://a.example/", "http://b.example/"));
        static List<String> searches = new ArrayList<>(Arrays.asList("weather"));

        /**
         * A path of exactly "/searches" picks the searches; any other path, including none
         * matched, picks the history.
         */
        private static List<String> rows(Uri uri) {
            return uri.getPath().equals("/searches") ? searches : history;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Each stored string becomes a one-value row under the columns the caller asked for.
            MatrixCursor cursor = new MatrixCursor(columns);
            for (String row : rows(uri)) {
                cursor.addRow(new Object[]{row});
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Ignores the selection, counts the rows before clearing them and returns that count;
            // a second delete returns 0.
            int count = rows(uri).size();
            rows(uri).clear();
            return count;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
