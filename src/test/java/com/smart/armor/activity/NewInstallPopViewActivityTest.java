/*
 * The install pop-up shows the name from its "AppInfo" extra, and its btn_clip_cancel button
 * starts the system uninstall for that package and closes the pop-up.
 */
package com.smart.armor.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.smart.armor.R;
import com.smart.armor.entity.info.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewInstallPopViewActivityTest {

    @Test
    public void popUpShowsTheAppAndSendsTheUninstall() {
        AppInfo info = new AppInfo();
        info.setPackageName("com.test.evil");
        info.setAppName("Evil Game");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewInstallPopViewActivity.class)
                .putExtra("AppInfo", info);
        Activity activity = Robolectric.buildActivity(NewInstallPopViewActivity.class, intent).setup().get();
        assertEquals("Evil Game", ((TextView) activity.findViewById(R.id.tv_virus_name)).getText().toString());
        activity.findViewById(R.id.btn_clip_cancel).performClick();
        Intent delete = shadowOf(activity).getNextStartedActivity();
        // Action and data are compared in one string, so a failure shows both at once.
        assertEquals(Intent.ACTION_DELETE + " package:com.test.evil", delete.getAction() + " " + delete.getData());
        assertTrue(activity.isFinishing());
    }
}
