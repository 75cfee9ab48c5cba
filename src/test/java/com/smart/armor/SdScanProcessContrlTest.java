/*
 * Checks the progress driver, which reports floats to a listener through the main looper. Progress
 * stays at 0 until processing times are set, then follows elapsed time over total time, and
 * stopProcess carries it to 100 and ends the loop. The second test covers duration mode, which
 * steps from a start value toward a target over a given time and holds there. Time is advanced
 * with the main looper's idleFor.
 */
package com.smart.armor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdScanProcessContrlTest {

    private static void idle(int seconds) {
        // Advances the main looper's clock by whole seconds and runs every message that falls due
        // in that span.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void progressFollowsElapsedTimeThenRunsToHundredAndStops() {
        List<Float> seen = new ArrayList<>();
        SdScanProcessContrl contrl = new SdScanProcessContrl(seen::add);
        contrl.start(6000);
        idle(2);
        // Before processing times are set, no progress is made.
        assertEquals(0f, contrl.progress, 0f);

        // 3000 of 6000 ms elapsed is the half, so after thirty seconds progress must have settled
        // at about 50 and not passed 51.
        contrl.setProcessingTimes(3000, 6000);
        idle(30);
        assertTrue("stops near the elapsed half: " + contrl.progress,
                contrl.progress >= 50f && contrl.progress < 51f);
        // Each report is at least the one before it, so progress never goes back.
        for (int i = 1; i < seen.size(); i++) {
            assertTrue(seen.get(i) >= seen.get(i - 1));
        }

        contrl.stopProcess(false);
        idle(10);
        assertEquals(100f, seen.get(seen.size() - 1), 0f);
        // Records the count once 100 is reached, so five further seconds with no new reports show
        // that the loop has ended.
        int reports = seen.size();
        idle(5);
        assertEquals("the loop ends at 100", reports, seen.size());
    }

    @Test
    public void durationModeStepsTowardTheTargetOnly() {
        List<Float> seen = new ArrayList<>();
        SdScanProcessContrl contrl = new SdScanProcessContrl(seen::add);
        contrl.start(6000);
        // Steps from 0 toward 40 over 3000 ms. After twenty seconds it sits near 40 and has not
        // passed 42.
        contrl.startDurationProcess(0, 3000, 40);
        idle(20);
        assertTrue("held below the target: " + contrl.progress,
                contrl.progress >= 39f && contrl.progress < 42f);

        // 60 points over ten seconds is under one point a tick; a zero duration holds the progress
        contrl.start(6000);
        // 60 points over 10000 ms is 6 points a second, so after twenty seconds progress has
        // reached 60 and stays under 62.
        contrl.startDurationProcess(0, 10000, 60);
        idle(20);
        assertTrue("reaches the target: " + contrl.progress, contrl.progress >= 59f && contrl.progress < 62f);
        // With a zero duration toward 80 starting from 60, progress stays under 62 after five more
        // seconds.
        contrl.startDurationProcess(60, 0, 80);
        idle(5);
        assertTrue("held: " + contrl.progress, contrl.progress < 62f);
    }
}
