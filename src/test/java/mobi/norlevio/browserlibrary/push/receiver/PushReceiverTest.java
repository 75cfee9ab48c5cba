/*
 * Checks the push alarms, notifications, taps and config reload handled by PushReceiver and
 * PushService. setUp resets the managers and rebuilds AppManager. fire sends the PendingIntent of
 * a scheduled alarm chosen by its action name, and runServices then runs each started service on
 * the test thread, looping until the queue is empty, because each run may send broadcasts that
 * start more services. A push type is made due by writing 1 to its check_ or PUSH_LAST_TIME_ key,
 * which is a time far in the past. Notifications are looked up by id in Robolectric's
 * NotificationManager shadow.
 */
package mobi.norlevio.browserlibrary.push.receiver;

import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Looper;

import com.smart.armor.Singletons;
import com.smart.armor.activity.MainActivity;
import com.smart.armor.constant.Constant;
import com.smart.armor.entity.config.AvlConfig;
import com.smart.armor.entity.config.WhiteBlackConfig;
import com.smart.armor.server.StandInRule;
import com.smart.armor.service.BackgroudWorkService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileWriter;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;

import app.feature.AdSettings;
import app.feature.AppManager;
import app.feature.AppSettings;
import app.feature.BatteryMonitor;
import app.feature.PrefUtils;
import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;
import mobi.norlevio.browserlibrary.push.service.PushService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    private Application app;
    private NotificationManager nm;
    private AlarmManager am;
    @Rule
    public final StandInRule standIn = new StandInRule();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resetManagers(app);
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * These managers keep their first instance for the process; each test has a new application.
     */
    public static void resetManagers(Application app) throws Exception {
        Singletons.reset("instance", AppManager.class, AppSettings.class, BatteryMonitor.class);
        AppManager.initInstance(app);
        AppManager.getInstance().init();
    }

    /**
     * Delivers the broadcasts sent and runs the services started (but the config download).
     */
    public static void runServices(Application app) throws Exception {
        // onHandleIntent is protected, and this class is in a different package from both
        // services, so it is called by reflection through IntentService, where it is declared.
        Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (PushService.class.getName().equals(next.getComponent().getClassName())) {
                handle.invoke(Robolectric.buildService(PushService.class).create().get(), next);
            } else if (!BackgroudWorkService.ACTION_APP_START.equals(next.getAction())) {
                handle.invoke(Robolectric.buildService(BackgroudWorkService.class).create().get(), next);
            }
            // Idling after each run lets the broadcasts it sent start further services, which this
            // same loop then picks up.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Fires the alarm of ACTION_name_ALARM; a push type given has its last check a long time ago.
     */
    private void fire(String name, String agedType) throws Exception {
        if (agedType != null) {
            // A value of 1 ms after the epoch puts the last check far back, so the interval check
            // passes. With null, the stored time is left as it is.
            PrefUtils.putLong(app, "check_" + agedType, 1L);
        }
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            // The action built from name must match exactly; for example, fire("CPU_COOL", ...)
            // looks for com.smart.armor.ACTION_CPU_COOL_ALARM. If nothing matches, nothing is
            // sent, but services are still run.
            if (("com.smart.armor.ACTION_" + name + "_ALARM").equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarm.operation.send();
            }
        }
        runServices(app);
    }

    @Test
    public void eachAlarmPostsItsPushWhenItsCheckPasses() throws Exception {
        // The lines down to the launcher entry set the device state that the push checks are
        // expected to find: progress 90, a clip, battery 10 of 100, a cache file of 200 << 20 =
        // 209,715,200 bytes, and an installed launcher app with an icon.
        AppManager.getInstance().saveProgress(90);
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "secret"));
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 10).putExtra(BatteryManager.EXTRA_SCALE, 100));
        new RandomAccessFile(new File(app.getCacheDir(), "big.tmp"), "rw").setLength(200L << 20);
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.test.chat";
        shadowOf(app.getPackageManager()).installPackage(chat);
        shadowOf(app.getPackageManager()).setApplicationIcon(chat.packageName, new ColorDrawable(0xff00ff00));
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = chat.packageName;
        launcher.nonLocalizedLabel = "Chat";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
        // The first start and every rule's last check are set to 1 ms, so no push is held back by
        // its first wait or its interval.
        PrefUtils.putLong(app, "PUSH_FIRST_START_TIME", 1L);
        for (PushConfigBean.PushRuleItem rule : AdSettings.getInstance(app).getPushConfigBean().rules) {
            PrefUtils.putLong(app, "check_" + rule.getName(), 1L);
        }
        String[] alarms = {"LOW_POWER", "MEMORY_CLEAN", "PRIVATE_CLEAN", "PROMT_SCAN", "PROMT_LONG_SCAN",
                "CPU_COOL", "APP_LOCKER", "APP_LOCKER_SNOOPER", "JUNK_FOND"};
        // Paired with alarms by index: ids[i] is the notification id expected for alarms[i].
        int[] ids = {0x69, 0x6A, 0x6B, 0x6D, 0x6E, 0x6C, 0x70, 0x71, 0x68};
        for (String alarm : alarms) {
            fire(alarm, null);
        }
        // Polls for up to 3 s (300 × 10 ms), idling the main looper each round, until JUNK_FOND's
        // notification, the last id, appears. The other ids are checked without waiting.
        for (int i = 0; i < 300 && shadowOf(nm).getNotification(0x68) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < alarms.length; i++) {
            assertNotNull(alarms[i], shadowOf(nm).getNotification(ids[i]));
        }
    }

    @Test
    public void alarmPostsItsPushWithinCapIntervalAndUserSwitch() throws Exception {
        fire("CPU_COOL", null);
        assertNull("a new type first waits one interval", shadowOf(nm).getNotification(0x6C));
        // Aging check_PUSH_CPU_COOL lets this second fire pass the interval, and the push is
        // posted.
        fire("CPU_COOL", "PUSH_CPU_COOL");
        assertEquals("Is your phone running warm?",
                shadowOf(nm).getNotification(0x6C).extras.getString(Notification.EXTRA_TITLE));
        // Clears the posted notifications, so the next null checks see only what later fires post.
        nm.cancelAll();
        fire("CPU_COOL", null);
        assertNull("interval", shadowOf(nm).getNotification(0x6C));
        // The interval is aged again, yet nothing is posted: the one push already sent counts
        // against the daily cap.
        fire("CPU_COOL", "PUSH_CPU_COOL");
        assertNull("daily cap of 1", shadowOf(nm).getNotification(0x6C));

        AppManager.getInstance().saveProgress(90);
        // The same aged alarm is fired with the memory switch off and then on, so the user switch
        // is the only difference between the two results.
        AppSettings.getInstance().setNotificationMemory(false);
        fire("MEMORY_CLEAN", "PUSH_MEMORY_CLEAN");
        assertNull("switched off", shadowOf(nm).getNotification(0x6A));
        AppSettings.getInstance().setNotificationMemory(true);
        fire("MEMORY_CLEAN", "PUSH_MEMORY_CLEAN");
        assertNotNull(shadowOf(nm).getNotification(0x6A));
    }

    @Test
    public void virusUpdatePushFollowsEachNewerAvlConfigOnly() throws Exception {
        // Resets both configs' loaders, so they are loaded afresh in this application.
        Singletons.reset("sLoader", AvlConfig.class, WhiteBlackConfig.class);
        fire("PUSH_VIRUS_UPDATE", "PUSH_VIRUS_UPDATE");
        assertNull("no config change", shadowOf(nm).getNotification(0x6F));

        standIn.server.putFile("config/white_black.json", "{\"version\":2,\"black\":[]}".getBytes("UTF-8"));
        WhiteBlackConfig.downloadConfig(app);
        // The loop polls for up to 5 s (200 × 25 ms) until version 2 is visible before firing.
        for (int i = 0; i < 200 && WhiteBlackConfig.getConfig(app).getVersion() < 2; i++) {
            Thread.sleep(25);
        }
        fire("PUSH_VIRUS_UPDATE", "PUSH_VIRUS_UPDATE");
        assertEquals("Virus database updated",
                shadowOf(nm).getNotification(0x6F).extras.getString(Notification.EXTRA_TITLE));
        nm.cancelAll();
        // A day later, so the daily cap does not count.
        PrefUtils.putLong(app, "PUSH_LAST_TIME_PUSH_VIRUS_UPDATE", 1L);
        fire("PUSH_VIRUS_UPDATE", "PUSH_VIRUS_UPDATE");
        // The cap was cleared, so the missing notification shows that the push needs a config
        // version newer than the one it already announced.
        assertNull("no newer version", shadowOf(nm).getNotification(0x6F));
    }

    @Test
    public void tapOpensThePushScreenAndSwipeIsCounted() throws Exception {
        fire("PROMT_SCAN", "PUSH_PROMT_SCAN");
        Notification scan = shadowOf(nm).getNotification(0x6D);
        scan.contentIntent.send();
        // Runs whatever the tap started before the opened activity is read.
        runServices(app);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("com.smart.armor.INTNT_TYPE_RESCAN", opened.getStringExtra(Constant.IntentAction.INTNT_TYPE));
        assertEquals(Constant.ProcessKey.ProcessTypeFromSource.frompush,
                opened.getIntExtra(Constant.ProcessKey.ProcessTypeSource, -1));
        // The activity is started from outside an activity, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        scan.deleteIntent.send();
        runServices(app);
        // The key is push_delete= followed by the id in decimal, as int concatenation gives, and
        // one swipe counts 1.
        assertEquals(1, app.getSharedPreferences("events", 0).getInt("push_delete=" + 0x6D, 0));
    }

    @Test
    public void newerPushConfigSetsTheAlarmsAgain() throws Exception {
        // Writes the push config straight to the file AdSettings reads, with no server involved:
        // version 5 with a single rule.
        File file = AdSettings.getDownloadedFile(app, AdSettings.PUSH_CONFIG_FILE);
        file.getParentFile().mkdirs();
        new FileWriter(file).append("{\"version\":5,\"rules\":[{\"name\":\"PUSH_CPU_COOL\",\"check_interval\":7200}]}").close();
        // Sent in the order BackgroudWorkServiceTest expects from the service: the push reload
        // first, then the config change.
        app.sendBroadcast(new Intent("com.smart.armor.APP_PUSH_CONFIG_CHANGE").setClass(app, PushReceiver.class));
        app.sendBroadcast(new Intent("com.smart.armor.APP_CONFIG_CHANGE").setClass(app, PushReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, shadowOf(am).getScheduledAlarms().size());
        // Expects exactly one alarm, for the single rule, repeating every 3,600,000 ms (3600 ×
        // 1000).
        assertEquals(3600 * 1000L, shadowOf(am).getScheduledAlarms().get(0).getIntervalMs());
    }
}
