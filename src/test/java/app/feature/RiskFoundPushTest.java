/*
 * Checks the screen that a tapped risk push opens. A package asking for one harmless and two risky
 * permissions is installed, and the push's intent opens the permission detail screen. That screen
 * must show the app's label and the title and text of only the two risky permissions. Its button
 * must start a delete request for the package.
 */
package app.feature;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.smart.armor.R;
import com.smart.armor.activity.PermissionDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.smart.armor.activity.DeepScannerActivityTest.pkg;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RiskFoundPushTest {

    @Test
    public void tappedPushShowsTheRiskPermissionsAndUninstalls() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pkg("chat",
                "android.permission.INTERNET", "android.permission.SEND_SMS", "android.permission.READ_CONTACTS"));
        // The package name passed here is the one pkg("chat") installed above, so the screen finds
        // that package's label and permissions.
        Intent intent = new RiskFoundPush("t", "c", "d", null, "com.test.chat", 1, null)
                .createIntent(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(PermissionDetailActivity.class, intent).setup().get();
        assertEquals("chat", ((TextView) activity.findViewById(R.id.tv_tool_title)).getText().toString());
        // INTERNET does not appear in the text. Each risky permission shows its title, a newline
        // and its text, and entries are separated by a blank line.
        assertEquals("Send text messages\nCan send text messages, which may cost you money.\n\n"
                        + "Read contacts\nCan read the names and numbers in your contacts.",
                ((TextView) activity.findViewById(R.id.tv_tool_detail)).getText().toString());
        activity.findViewById(R.id.btn_tool).performClick();
        Intent delete = shadowOf(activity).getNextStartedActivity();
        // Action and data are joined into one string, so a single assertion checks both the delete
        // action and the package: URI.
        assertEquals(Intent.ACTION_DELETE + " package:com.test.chat", delete.getAction() + " " + delete.getData());
    }
}
