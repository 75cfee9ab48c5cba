/*
 * Checks how PhoneMonitorService and its receivers react to screen-on, unplug and plug-in
 * broadcasts: the monitor overlay, the charge notification and the fast charger screen. Battery
 * state is set with a sticky ACTION_BATTERY_CHANGED. deliver sends a broadcast, runs the
 * PhoneMonitorService intents it starts on the test thread, and then drains the main looper. A
 * shown overlay is seen through the static MonitorViewManager.contentView, which the tests expect
 * to be null when none is up.
 */
package com.smart.armor.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.smart.armor.R;
import com.smart.armor.Singletons;
import com.smart.armor.activity.FastChargerActivity;
import com.smart.armor.mgr.MonitorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import app.feature.AdSettings;
import app.feature.AppSettings;
import app.feature.BatteryMonitor;
import app.feature.MonitorViewManager;
import mobi.norlevio.browserlibrary.config.jsonbean.AppConfigBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneMonitorServiceTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Resets these singletons and the static contentView, so state kept by another test's
        // instances or view does not carry into this one.
        Singletons.reset("instance", AppSettings.class, AdSettings.class, BatteryMonitor.class, MonitorManager.class);
        Singletons.reset("contentView", MonitorViewManager.class);
        // Makes Robolectric report the overlay permission as granted for the monitor view.
        ShadowSettings.setCanDrawOverlays(true);
    }

    @Test
    public void screenOnShowsTheMonitorWhenItsConfigAllowsOncePerInterval() throws Exception {
        battery(15);
        AppConfigBean.MonitorConfigBean off = new AppConfigBean.MonitorConfigBean();
        off.enable = false;
        // A disabled config must keep the overlay hidden even at 15%; the default
        // MonitorConfigBean set below then allows it.
        MonitorManager.getInstance().setMonitorConfig(off);
        deliver(Intent.ACTION_SCREEN_ON);
        assertNull(MonitorViewManager.contentView);

        MonitorManager.getInstance().setMonitorConfig(new AppConfigBean.MonitorConfigBean());
        deliver(Intent.ACTION_SCREEN_ON);
        TextView message = (TextView) MonitorViewManager.contentView.findViewById(R.id.tv_monitor_msg);
        assertEquals("Battery 15%", message.getText().toString());
        MonitorViewManager.contentView.findViewById(R.id.btn_monitor_close).performClick();
        assertNull(MonitorViewManager.contentView);

        // A second screen-on right after closing falls inside the interval, so no overlay appears.
        deliver(Intent.ACTION_SCREEN_ON);
        assertNull(MonitorViewManager.contentView);
    }

    @Test
    public void unplugBelowFullRaisesTheChargeNotification() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        battery(100);
        // At 100%, unplugging posts nothing; at 50%, it posts notification 0x84 with the level in
        // its title.
        deliver(Intent.ACTION_POWER_DISCONNECTED);
        assertNull(shadowOf(manager).getNotification(0x84));

        battery(50);
        deliver(Intent.ACTION_POWER_DISCONNECTED);
        assertEquals("Charger unplugged at 50%",
                shadowOf(manager).getNotification(0x84).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void plugInOpensTheFastChargerOncePerInterval() {
        // The interval is one hour (3600 × 1000 = 3,600,000 ms), so the second plug-in a moment
        // later falls inside it and starts no activity.
        AppSettings.getInstance().setFastChargerDialogShowIntervalTime(3600 * 1000L);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // There is no deliver call here: the FastChargerActivity start is expected from the
        // broadcast alone, with only the main looper drained.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FastChargerActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void battery(int level) {
        // A scale of 100 makes the level a percentage directly, so level 15 over scale 100 is the
        // "Battery 15%" the overlay shows.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /**
     * Sends the broadcast and runs the PhoneMonitorService intents it starts, as the system would.
     */
    private void deliver(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start;
        while ((start = shadowOf(app).getNextStartedService()) != null) {
            // Other started services are taken off the queue and dropped, so only
            // PhoneMonitorService runs.
            if (PhoneMonitorService.class.getName().equals(start.getComponent().getClassName())) {
                Robolectric.buildService(PhoneMonitorService.class).create().get().onHandleIntent(start);
            }
        }
        // Drains the looper again for any work the service posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
