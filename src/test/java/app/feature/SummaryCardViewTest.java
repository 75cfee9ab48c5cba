/*
 * Checks that tapping a summary card built from scan week data posts exactly one event containing
 * SUMMARISE to the stat path of the rule's server.
 */
package app.feature;

import android.app.Application;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.smart.armor.server.StandInRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SummaryCardViewTest {
    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void tapOnTheCardReachesTheStatisticsServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SummaryCardView card = new SummaryCardView(app, new ScanWeekCardData(3, 10, 1));
        // The view is created first and bound afterwards, and the click is made on the view that
        // createView returned.
        View view = card.createView((ViewParent) new FrameLayout(app));
        card.bindView();
        view.performClick();

        List<String> posts = standIn.server.getPosts("/stat/event");
        // The post may arrive after the click returns, so the loop polls at most 200 times 25 ms,
        // about five seconds, and stops as soon as one post is there.
        for (int i = 0; i < 200 && posts.isEmpty(); i++) {
            Thread.sleep(25);
            posts = standIn.server.getPosts("/stat/event");
        }
        // Exactly one post is expected, so a tap that posted twice would fail here.
        assertEquals(1, posts.size());
        assertTrue(posts.get(0), posts.get(0).contains("\"SUMMARISE\""));
    }
}
