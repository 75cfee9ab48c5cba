package app.feature;

import android.app.Application;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.smart.armor.server.ServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.List;

import mobi.norlevio.browserlibrary.LibConstants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SummaryCardViewTest {

    @Test
    public void tapOnTheCardReachesTheStatisticsServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceStandIn standIn = new ServiceStandIn(Files.createTempDirectory("standin").toFile());
        String saved = LibConstants.ServerUrls.statServerUrl;
        LibConstants.ServerUrls.statServerUrl = standIn.start();
        try {
            SummaryCardView card = new SummaryCardView(app, new ScanWeekCardData(3, 10, 1));
            View view = card.createView((ViewParent) new FrameLayout(app));
            card.bindView();
            view.performClick();

            List<String> posts = standIn.getPosts("/stat/event");
            for (int i = 0; i < 200 && posts.isEmpty(); i++) {
                Thread.sleep(25);
                posts = standIn.getPosts("/stat/event");
            }
            assertEquals(1, posts.size());
            assertTrue(posts.get(0), posts.get(0).contains("\"SUMMARISE\""));
        } finally {
            LibConstants.ServerUrls.statServerUrl = saved;
            standIn.stop();
        }
    }
}
