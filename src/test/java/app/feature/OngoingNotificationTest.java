/*
 * Checks the ongoing bar notification that the app posts under id 256. Each test renders the bar's
 * RemoteViews into a real view tree, clicks an area, lets queued services run and reads which
 * activity or action was started. setUp takes the test's application and calls resetManagers
 * before it reads the NotificationManager, so every test starts from the bar as it is posted at
 * start. The tests cover the target of each area, the flash area switching the camera torch and
 * its icon, and a downloaded config that turns the bar off.
 */
package app.feature;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.armor.MyApp;
import com.smart.armor.R;
import com.smart.armor.activity.CleanActivity;
import com.smart.armor.activity.MainActivity;
import com.smart.armor.activity.NewMainActivity;
import com.smart.armor.activity.PhoneBoostActivity;
import com.smart.armor.service.BackgroudWorkService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.io.File;
import java.io.FileWriter;

import static mobi.norlevio.browserlibrary.push.receiver.PushReceiverTest.resetManagers;
import static mobi.norlevio.browserlibrary.push.receiver.PushReceiverTest.runServices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OngoingNotificationTest {
    private Application app;
    private NotificationManager nm;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resetManagers(app);
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private View bar() {
        // Builds the view from the latest notification posted under id 256, so a call made after
        // an update shows the updated content. The new FrameLayout only serves as the parent that
        // apply needs.
        return shadowOf(nm).getNotification(256).contentView.apply(app, new FrameLayout(app));
    }

    /**
     * Taps an area of the bar; the name of the screen opened, or null.
     */
    private String tap(int area) throws Exception {
        // The click may only start a service that then opens the screen, which is why runServices
        // runs before the started activity is read.
        bar().findViewById(area).performClick();
        runServices(app);
        Intent opened = shadowOf(app).getNextStartedActivity();
        // An explicit intent gives its class name and an implicit one, such as the settings
        // action, gives its action. A null result means that nothing was started.
        return opened == null ? null : opened.getComponent() == null ? opened.getAction()
                : opened.getComponent().getClassName();
    }

    private int flashIcon() {
        // The resource id the fifth area's drawable was created from tells the torch-on icon from
        // the torch-off icon.
        return shadowOf(((ImageView) bar().findViewById(R.id.iv_fifth)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void barShownAtStartOpensTheTargetOfEachArea() throws Exception {
        assertEquals("Home", ((TextView) bar().findViewById(R.id.tv_first)).getText().toString());
        // Writes a junk file into the cache and then redraws the bar with the current state, so
        // the taps below act on a bar built after that change.
        new FileWriter(new File(app.getCacheDir(), "junk.tmp")).append("junk").close();
        AssetCopier.updateNotification(app, AssetCopier.getCurrentState());

        assertEquals(MainActivity.class.getName(), tap(R.id.ly_first));
        assertEquals(PhoneBoostActivity.class.getName(), tap(R.id.ly_secend));
        assertEquals(CleanActivity.class.getName(), tap(R.id.ly_third));
        assertEquals("android.settings.SETTINGS", tap(R.id.ly_fourth));
        // The sixth area opens the same main screen as the first.
        assertEquals(MainActivity.class.getName(), tap(R.id.ly_six));
    }

    @Test
    public void flashAreaTogglesTheTorchAndItsIcon() throws Exception {
        // Registers camera "0" with a flash, so the flash area has a torch to switch.
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager camera = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(camera).addCamera("0", flash);

        // The flash tap starts no screen, so tap returns null. The first tap turns the torch on
        // and the icon follows, and the second tap turns both back off.
        assertNull(tap(R.id.ly_fifth));
        assertEquals(true, shadowOf(camera).getTorchMode("0"));
        assertEquals(R.drawable.flash_light, flashIcon());
        tap(R.id.ly_fifth);
        assertEquals(false, shadowOf(camera).getTorchMode("0"));
        assertEquals(R.drawable.flash_light_off, flashIcon());
    }

    @Test
    public void configWithPersistOffCancelsTheBar() throws Exception {
        assertNotNull(shadowOf(nm).getNotification(256));
        File file = AdSettings.getDownloadedFile(app, AdSettings.APP_CONFIG_FILE);
        file.getParentFile().mkdirs();
        // The config file is written and reloaded before the change broadcast is sent, so the
        // service reads persist_notification false when it handles the change and cancels the bar.
        new FileWriter(file).append("{\"version\":2,\"new_home\":true,\"persist_notification\":false}").close();
        AdSettings.reloadAppConfig(app);

        BackgroudWorkService.startBroadNotification(app, BackgroudWorkService.BroadCastNotfyType.APP_CONFIG_CHANGE);
        runServices(app);
        assertNull(shadowOf(nm).getNotification(256));
        // new_home true also switches the class used as the main screen.
        assertEquals(NewMainActivity.class, MyApp.getInstance().getMainActivityClass());
    }
}
