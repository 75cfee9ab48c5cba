/*
 * Checks that lock choices made on the app locker screen, opened from the push rule's intent,
 * survive a reopen. Three launcher apps are installed, and two separately built activities each
 * flip one switch. A third activity reads back each row's text and state. The activity's static
 * helper must then return only the app that was left unlocked.
 */
package app.feature;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;

import com.smart.armor.R;
import com.supo.applock.activity.AppLockerActivity;
import com.supo.applock.entity.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static com.smart.armor.activity.DeepScannerActivityTest.pkg;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushAppLockerRuleTest {

    @Test
    public void lockedAppsAreKeptAcrossAReopen() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Each app needs both an installed package and a launcher ResolveInfo carrying its name as
        // the label, so it appears as a row titled with that name.
        for (String name : new String[]{"bank", "gallery", "mail"}) {
            PackageInfo info = pkg(name);
            pm.installPackage(info);
            ResolveInfo entry = new ResolveInfo();
            entry.activityInfo = new ActivityInfo();
            entry.activityInfo.packageName = info.packageName;
            entry.activityInfo.name = info.packageName + ".Main";
            entry.activityInfo.applicationInfo = info.applicationInfo;
            entry.nonLocalizedLabel = name;
            pm.addResolveInfoForIntent(launcher, entry);
        }
        Intent intent = new PushAppLockerRule().createIntent(RuntimeEnvironment.getApplication());
        // Each toggle is made on a newly built activity, so the second toggle keeps the first only
        // if the choice was stored. Rows 2 and 0 are read as mail and bank in the check below.
        lockSwitch(Robolectric.buildActivity(AppLockerActivity.class, intent).setup().get(), 2).performClick();
        lockSwitch(Robolectric.buildActivity(AppLockerActivity.class, intent).setup().get(), 0).performClick();

        AppLockerActivity reopened = Robolectric.buildActivity(AppLockerActivity.class, intent).setup().get();
        String shown = "";
        for (int i = 0; i < 3; i++) {
            shown += lockSwitch(reopened, i).getText() + "=" + lockSwitch(reopened, i).isChecked() + " ";
        }
        // Each row appends a trailing space, which is why the expected string ends with one.
        assertEquals("bank=true gallery=false mail=true ", shown);
        String offered = "";
        for (AppInfo app : AppLockerActivity.getUnlockedApps(RuntimeEnvironment.getApplication())) {
            offered += app.getAppLabel() + " ";
        }
        assertEquals("the card and the push offer the app left unlocked", "gallery ", offered);
    }

    private static SwitchCompat lockSwitch(AppLockerActivity activity, int row) {
        // row is an index among the list's laid-out children, so it must be one of the rows that
        // are on screen.
        return (SwitchCompat) ((RecyclerView) activity.findViewById(R.id.rv_tool)).getChildAt(row).findViewById(R.id.sw_lock);
    }
}
