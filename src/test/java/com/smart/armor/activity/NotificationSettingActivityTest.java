/*
 * Checks that the five notification switches keep their state when the screen is reopened and
 * match the AppSettings flags in row order: suspicious, records, clean, memory, battery.
 */
package com.smart.armor.activity;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.smart.armor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.feature.AppSettings;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingActivityTest {

    /**
     * One switch per child row of the container, found by its cb_action id.
     */
    private static SwitchCompat[] switches(NotificationSettingActivity activity) {
        LinearLayout container = (LinearLayout) activity.findViewById(R.id.container);
        SwitchCompat[] found = new SwitchCompat[container.getChildCount()];
        for (int i = 0; i < found.length; i++) {
            found[i] = (SwitchCompat) container.getChildAt(i).findViewById(R.id.cb_action);
        }
        return found;
    }

    @Test
    public void eachSwitchIsFoundAsLeftOnReopening() {
        ActivityController<NotificationSettingActivity> first =
                Robolectric.buildActivity(NotificationSettingActivity.class).setup();
        SwitchCompat[] rows = switches(first.get());
        assertEquals(5, rows.length);
        // the battery row is the disabled one: its gap line is hidden
        assertEquals(View.GONE, ((View) rows[4].getParent().getParent()).findViewById(R.id.gap_line)
                .getVisibility());
        boolean[] expected = new boolean[5];
        for (int i = 0; i < 5; i++) {
            // Every row except index 1 is clicked, and expected records whatever state each switch
            // then reports, including a row whose click may have no effect.
            if (i != 1) {
                rows[i].performClick();
            }
            expected[i] = rows[i].isChecked();
        }
        // The first screen is torn down before the second opens, so the second shows only stored
        // values.
        first.pause().stop().destroy();

        rows = switches(Robolectric.buildActivity(NotificationSettingActivity.class).setup().get());
        for (int i = 0; i < 5; i++) {
            assertEquals("row " + i, expected[i], rows[i].isChecked());
        }
        AppSettings settings = AppSettings.getInstance();
        // This order must match the row order of the screen.
        boolean[] stored = {settings.isNotificationSuspicious(), settings.isNotificationRecords(),
                settings.isNotificationCleanEnabled(), settings.isNotificationMemory(),
                settings.isNotificationBattery()};
        for (int i = 0; i < 5; i++) {
            assertEquals("flag " + i, expected[i], stored[i]);
        }
    }
}
