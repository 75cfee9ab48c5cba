/*
 * Checks the feedback form's checks, what it sends and how it behaves when the send fails.
 * StandInRule provides a server that records the bodies posted to "/feedback"; stopping it makes
 * the next send fail. send() fills both fields, submits and returns the toast that follows.
 */
package com.smart.armor.activity;

import android.os.Looper;
import android.widget.EditText;

import com.smart.armor.R;
import com.smart.armor.server.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    /**
     * Clears earlier toasts so the poll waits for this submit's toast; it polls up to 250 times at
     * 20 ms, about 5 s, and returns null text if no toast appears.
     */
    private static String send(FeedbackActivity activity, String desc, String email) throws Exception {
        ((EditText) activity.findViewById(R.id.feedback_desc)).setText(desc);
        ((EditText) activity.findViewById(R.id.feedback_email)).setText(email);
        ShadowToast.reset();
        activity.findViewById(R.id.feedback_submit).performClick();
        // the answer comes back from a worker thread through the main looper
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void formIsCheckedSentAndKeptOnFailure() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        String notEmail = activity.getString(R.string.lbl_feedback_not_email);
        // An empty description is rejected even with a valid address.
        assertEquals(activity.getString(R.string.lbl_feedback_no_empty), send(activity, "", "a@b.com"));
        assertEquals(notEmail, send(activity, "Slow scan", ""));
        // "a@b" is rejected just like an empty address.
        assertEquals(notEmail, send(activity, "Slow scan", "a@b"));
        // Rejected forms never reach the server.
        assertTrue(standIn.server.getPosts("/feedback").isEmpty());

        assertEquals(activity.getString(R.string.lbl_feedback_success), send(activity, "Slow scan", "a@b.com"));
        // The accepted form is posted as one JSON object with content and email nested under
        // "feedback".
        assertEquals("{\"feedback\":{\"content\":\"Slow scan\",\"email\":\"a@b.com\"}}",
                standIn.server.getPosts("/feedback").get(0));
        assertTrue(activity.isFinishing());

        // With the server stopped, a fresh screen reports failure, stays open and keeps the text
        // that was typed.
        standIn.server.stop();
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertEquals(activity.getString(R.string.lbl_feedback_failure), send(activity, "Slow scan", "a@b.com"));
        assertFalse(activity.isFinishing());
        assertEquals("Slow scan", ((EditText) activity.findViewById(R.id.feedback_desc)).getText().toString());
    }
}
