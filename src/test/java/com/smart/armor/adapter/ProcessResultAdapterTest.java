/*
 * Robolectric tests of the result page and its cards. Each test either opens ResultSafetyActivity
 * with an intent built by job, or builds one card through a new ProcessResultAdapter with card. It
 * then flattens the view tree with screen into "text|" pieces and checks substrings, or checks the
 * intents that the shadow application records. ScanManager is a shared singleton, so setUp empties
 * its virus map before every test, and the risky-app test fills its risk map and expects the scan
 * result page to empty it again. The tall screen qualifier on the class gives RecyclerView room to
 * lay out every card, so the text of the lowest cards is in the tree when it is read.
 */
package com.smart.armor.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.smart.armor.MyApp;
import com.smart.armor.R;
import com.smart.armor.activity.CleanActivity;
import com.smart.armor.activity.CpuCoolActivity;
import com.smart.armor.activity.MainActivity;
import com.smart.armor.activity.PhoneBoostActivity;
import com.smart.armor.activity.ResultSafetyActivity;
import com.smart.armor.activity.ScanResultActivity;
import com.smart.armor.constant.Constant;
import com.smart.armor.entity.AppEntity.ProcessType;
import com.smart.armor.entity.info.AppInfo;
import com.smart.armor.entity.info.VirusEntity;
import com.smart.armor.mgr.ScanManager;
import com.smart.armor.view.card.model.BaseCardData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.feature.FunctionCardData;
import app.feature.PrefUtils;
import app.feature.ScoreCardData;
import app.feature.ShareCardData;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ProcessResultAdapterTest {
    /**
     * The Robolectric application: its shadow records started activities, and its package-manager
     * shadow installs and removes fake packages.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The virus map lives on the singleton and outlives a test, so it is cleared here;
        // otherwise a scan result left by an earlier test could change the figures a page shows.
        ScanManager.getInstance().getVirusMap().clear();
    }

    /**
     * Builds the intent that opens ResultSafetyActivity for a job type. The extras come as
     * alternating key and value pairs, with String keys and Integer values. For example,
     * job(CLEAN, CleanSpace, 1536) puts the single extra 1536 under CleanSpace. An odd count of
     * extras throws ArrayIndexOutOfBoundsException, and a value that is not an Integer throws
     * ClassCastException.
     */
    private static Intent job(ProcessType type, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultSafetyActivity.class);
        intent.putExtra(Constant.ProcessKey.ProcessType, type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
        }
        return intent;
    }

    /**
     * Depth-first text of a view tree, with each TextView's text followed by "|" so neighbouring
     * labels can be matched as one string, such as "Junk Clean|1.5 KB of junk cleaned|". TextView
     * is tested first, so subclasses such as Button count as one piece and are not descended into.
     * Views that are neither text nor group give "", and visibility is not checked.
     */
    private static String screen(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder text = new StringBuilder();
        // For a plain view the instanceof test in the condition ends the loop at once, so the cast
        // below only runs on groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(screen(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /**
     * FIND_VIEWS_WITH_TEXT matches text or content description that contains the string, ignoring
     * case, and the first match is taken. When nothing matches, get(0) throws and the test fails.
     */
    private static View withText(View view, String text) {
        ArrayList<View> found = new ArrayList<View>();
        view.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /**
     * The card's view as the adapter builds and binds it on the page.
     */
    private View card(Activity page, BaseCardData data) {
        // A one-item list, so position 0 is always the given data.
        ProcessResultAdapter adapter = new ProcessResultAdapter(page, Collections.singletonList(data));
        // The list only serves as the parent for inflation; it gets a layout manager but the
        // holder is never attached to it.
        RecyclerView list = new RecyclerView(page);
        list.setLayoutManager(new LinearLayoutManager(page));
        // The holder is created and bound by hand, so the card's listeners are set even though no
        // layout pass runs.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        return holder.itemView;
    }

    private Activity open(Intent intent) {
        // setup drives create, start, resume and visible; idling the looper then runs posted work,
        // so the list is filled before tests read it.
        Activity page = Robolectric.buildActivity(ResultSafetyActivity.class, intent).setup().get();
        shadowOf(page.getMainLooper()).idle();
        return page;
    }

    @Test
    public void eachJobsResultPageShowsItsFiguresAndCards() {
        // Each row holds the intent, then the texts its page must show. For example, 1536 bytes is
        // 1536/1024 = 1.5 KB of junk, a boost that freed 0 reads as already fast, and a CPU at 45
        // that dropped 6 shows both figures.
        Object[][] jobs = {
                {job(ProcessType.CLEAN, Constant.ProcessKey.Booster.CleanSpace, 1536),
                        "Junk Clean|", "1.5 KB of junk cleaned|"},
                {job(ProcessType.PHONE_BOOST, Constant.ProcessKey.PhoneBoost.CleanSpace, 0,
                        Constant.ProcessKey.PhoneBoost.UseMemory, 40), "Your phone is already fast|Memory in use: 40%|"},
                {job(ProcessType.CPU_COOLER, Constant.ProcessKey.CpuClean.CPUTempRature, 45,
                        Constant.ProcessKey.CpuClean.CPUDropedTempRature, 6), "CPU cooled by 6°C|CPU temperature: 45°C|"},
                {job(ProcessType.BATTERY), "Battery level|", "Fast Charger|"},
                {job(ProcessType.PRIVACY_CLEAN), "Browser history|Search history|Clipboard|"},
                {job(ProcessType.SECURITY_SCAN), "No problems found|", "Deep Scan|"},
                {job(ProcessType.DEEP_SCAN), "Deep Scan|", "Scans|", "Found|"},
        };
        for (Object[] job : jobs) {
            String screen = screen(open((Intent) job[0]).getWindow().getDecorView());
            for (int i = 1; i < job.length; i++) {
                assertTrue(screen, screen.contains((String) job[i]));
            }
            // Every job except NOTIFY must show the "Recommended" header directly followed by
            // "More tools", and must also show a Share card.
            assertTrue(screen, screen.contains("Recommended|More tools|") && screen.contains("Share|"));
        }
        String notify = screen(open(job(ProcessType.NOTIFY)).getWindow().getDecorView());
        assertFalse(notify, notify.contains("More tools"));
    }

    @Test
    public void aRiskyAppOfTheQuickScanIsListedAndItsUninstallIsAsked() {
        PackageInfo risky = new PackageInfo();
        risky.packageName = "com.example.risky";
        risky.applicationInfo = new ApplicationInfo();
        risky.applicationInfo.packageName = risky.packageName;
        // The package must be installed so the scan result page sees the app as still present.
        shadowOf(app.getPackageManager()).installPackage(risky);
        AppInfo found = new AppInfo();
        found.setPackageName(risky.packageName);
        found.setAppName("Risky Game");
        found.setSecurityLevel(VirusEntity.SecurityLevel.RISK.ordinal());
        ScanManager.getInstance().getRiskMap().put(risky.packageName, found);

        // The home is only built, not set up; openResultActivity's start is recorded by its shadow
        // and then replayed into the ScanResultActivity controller.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).get();
        home.openResultActivity();
        ActivityController<ScanResultActivity> controller = Robolectric.buildActivity(ScanResultActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        View page = controller.get().getWindow().getDecorView();
        assertTrue(screen(page), screen(page).contains("Threats found: 1|") && screen(page).contains("Risky Game|Risky app|"));
        // The SECURITY_SCAN result page reads the same risk map, so it counts 1 threat still left.
        String result = screen(open(job(ProcessType.SECURITY_SCAN)).getWindow().getDecorView());
        assertTrue(result, result.contains("1|Threats left|"));

        // Uninstall must start ACTION_DELETE for the app's package uri, and nothing is removed
        // yet.
        withText(page, "Uninstall").performClick();
        Intent delete = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals(Uri.parse("package:com.example.risky"), delete.getData());

        // The uninstall is simulated, and the page is taken through a stop and restart so its
        // resume checks the installed apps again. It must then show no threats and have emptied
        // the shared risk map.
        shadowOf(app.getPackageManager()).deletePackage(risky.packageName);
        controller.pause().stop().restart().start().resume();
        shadowOf(page.getContext().getMainLooper()).idle();
        assertTrue(screen(page), screen(page).contains("No threats found|"));
        assertTrue(ScanManager.getInstance().getRiskMap().isEmpty());

        // Continue must hand on to ResultSafetyActivity with the SECURITY_SCAN job type.
        withText(page, "Continue").performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ResultSafetyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ProcessType.SECURITY_SCAN, next.getSerializableExtra(Constant.ProcessKey.ProcessType));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aPageOpensAtTheTopOfItsListInTouchMode() {
        // Touch mode is set before the page opens and reset before the assertion, so a failing
        // check cannot leave touch mode on for later tests.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        RecyclerView list = (RecyclerView) open(job(ProcessType.BATTERY)).findViewById(R.id.result_list);
        int offset = list.computeVerticalScrollOffset();
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        assertEquals(0, offset);
    }

    @Test
    public void theShareCardSendsTheShareImageThroughTheChooser() throws Exception {
        // The NOTIFY page only hosts the card; the card is built outside its list.
        Activity page = open(job(ProcessType.NOTIFY));
        card(page, new ShareCardData(1, 2, 3L, 1)).findViewById(R.id.btn_ok).performClick();

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream uri of the wrapped ACTION_SEND is read back through the content resolver and
        // must match the bundled asset byte for byte.
        InputStream sent = app.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
        InputStream bundled = app.getAssets().open("app/share_app.png");
        assertArrayEquals(readAll(bundled), readAll(sent));
    }

    /**
     * Reads a stream in one call, sized by available(). The assertion fails the test if one read
     * does not fill the buffer, rather than comparing a partial array.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        byte[] bytes = new byte[in.available()];
        assertEquals(bytes.length, in.read(bytes));
        return bytes;
    }

    @Test
    public void aDoubleTapOnTheRateCardOpensTheStoreOnceAndIsRemembered() {
        Activity page = open(job(ProcessType.NOTIFY));
        View rate = card(page, new ScoreCardData());
        // Two quick clicks must start the store only once; the second getNextStartedActivity call
        // finds nothing.
        rate.performClick();
        rate.performClick();
        assertEquals("market://details?id=com.smart.armor", shadowOf(app).getNextStartedActivity().getDataString());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(PrefUtils.getBoolean(app, "IS_ALREADY_SCORE", false));

        // After rating, a newly opened page must end its card list with the share card. mCardData
        // is reached directly because the test shares the adapter's package.
        RecyclerView list = (RecyclerView) open(job(ProcessType.CLEAN)).findViewById(R.id.result_list);
        List<BaseCardData> cards = ((ProcessResultAdapter) list.getAdapter()).mCardData;
        assertTrue(cards.get(cards.size() - 1) instanceof ShareCardData);
    }

    @Test
    public void replacedCardsShowInPlaceOfTheOldOnesAndNoneEmptiesTheList() {
        Activity page = open(job(ProcessType.CLEAN));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.result_list);
        ProcessResultAdapter adapter = (ProcessResultAdapter) list.getAdapter();
        // upadate replaces the cards. The list must then show exactly the text of a score card
        // bound on its own.
        adapter.upadate(Collections.<BaseCardData>singletonList(new ScoreCardData()));
        shadowOf(page.getMainLooper()).idle();
        assertEquals(screen(card(page, new ScoreCardData())), screen(list));
        // Passing null must leave the list with no children rather than throwing.
        adapter.upadate(null);
        shadowOf(page.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void eachToolOfTheFunctionCardOpensItsScreen() {
        Activity page = open(job(ProcessType.BATTERY));
        FunctionCardData data = new FunctionCardData(ProcessType.BATTERY);
        View card = card(page, data);
        // Indexed by function-card type: type 0 is the main activity, and index 3 is null, so a
        // card of type 3 among the first three would fail the class check.
        String[] screens = {MyApp.getInstance().getMainActivityClass().getName(), CleanActivity.class.getName(),
                PhoneBoostActivity.class.getName(), null, CpuCoolActivity.class.getName()};
        // Only the first three function cards are clicked. Type 0 must carry the rescan extra, and
        // the others none.
        for (int i = 0; i < 3; i++) {
            int type = data.getFunctionCards().get(i).getType();
            withText(card, page.getString(data.getFunctionCards().get(i).getTitleRes())).performClick();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(screens[type], opened.getComponent().getClassName());
            assertEquals(type == 0 ? Constant.IntentAction.INTNT_TYPE_RESCAN : null,
                    opened.getStringExtra(Constant.IntentAction.INTNT_TYPE));
        }
    }
}
