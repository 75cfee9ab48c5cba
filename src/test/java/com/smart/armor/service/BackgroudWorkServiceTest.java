/*
 * Drives the app-start path of BackgroudWorkService against config files served by the
 * StandInRule's server, and checks what the service does with them. setUp builds AppManager on the
 * new application, and runAppStart then finds the ACTION_APP_START intent among the started
 * services and hands it to a fresh service on the test thread. The first test serves newer
 * versions of all four configs and expects each to be applied, a change notice to be started, and
 * the push reload broadcast to come before the last config-change broadcast. The second serves
 * versions that are not newer and expects nothing to change or be sent.
 */
package com.smart.armor.service;

import android.app.Application;
import android.content.Intent;

import com.smart.armor.Singletons;
import com.smart.armor.server.StandInRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.feature.AdConfig;
import app.feature.AdSettings;
import app.feature.AppManager;
import app.feature.AppSettings;
import mobi.norlevio.browserlibrary.push.receiver.PushReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroudWorkServiceTest {
    /**
     * This fragment is spliced into each served app.json. Its paths use the same name= values that
     * put writes under config/, so the service fetches the other three files through these
     * entries.
     */
    private static final String URLS = "\"config_url\":{\"APP_CONFIG\":\"/config?name=app.json\","
            + "\"AD_CONFIG\":\"/config?name=ad.json\",\"PUSH_CONFIG\":\"/config?name=push.json\","
            + "\"UPDATE_CONFIG\":\"/config?name=update.json\"}";
    private Application app;
    @Rule
    public final StandInRule standIn = new StandInRule();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // AppManager keeps its first instance for the process; each test has a new application.
        Singletons.reset("instance", AppManager.class);
        AppManager.initInstance(app);
        AppManager.getInstance().init();
    }

    @Test
    public void appStartDownloadsNewerConfigsAndHandsTheChangeOn() throws Exception {
        put("app.json", "{\"version\":2,\"new_home\":true," + URLS + "}");
        put("ad.json", "{\"version\":2,\"scenes\":[\"777\"],\"preload\":true}");
        put("push.json", "{\"version\":2,\"glob_rule\":{\"battery\":35}}");
        put("update.json", "{\"version\":90}");
        // Checked before the run, so the later assertTrue shows that the change came from the
        // downloaded ad.json.
        assertFalse(AdConfig.getInstance().isAdAllowed("777"));

        runAppStart();

        assertTrue(AdSettings.getAppConfig(app).isNewHome());
        assertTrue(AdConfig.getInstance().isAdAllowed("777"));
        assertTrue(AdSettings.getInstance(app).ad_preload);
        assertEquals(90, AppSettings.getInstance().getAppNeedUpdateVersion());
        Intent change = shadowOf(app).getNextStartedService();
        assertEquals(BackgroudWorkService.ACTION_BROAD_NOTIFICATION, change.getAction());
        assertEquals(BackgroudWorkService.BroadCastNotfyType.APP_CONFIG_CHANGE.ordinal(),
                change.getIntExtra(BackgroudWorkService.ACTION_BROAD_NOTIFICATION, -1));
        List<String> sent = sentBroadcasts();
        assertTrue(sent.contains("com.smart.armor.APP_CONFIG_CHANGE"));
        int reload = sent.indexOf("com.smart.armor.APP_PUSH_CONFIG_CHANGE");
        // The push reload must come before the last config-change broadcast. indexOf finds the
        // first reload and lastIndexOf the last change, both in the send order that sentBroadcasts
        // keeps.
        assertTrue(reload >= 0 && reload < sent.lastIndexOf("com.smart.armor.APP_CONFIG_CHANGE"));

        // The push config is taken up when PushReceiver gets the reload broadcast.
        assertEquals(20, AdSettings.getInstance(app).getPushConfigBean().globRule.battery);
        // reload is an index into the same getBroadcastIntents list that sentBroadcasts walked, so
        // PushReceiver gets that very reload intent; 20 before and 35 after shows the new rule is
        // read only when the broadcast is received.
        new PushReceiver().onReceive(app, shadowOf(app).getBroadcastIntents().get(reload));
        assertEquals(35, AdSettings.getInstance(app).getPushConfigBean().globRule.battery);
        assertEquals(2, AdSettings.getInstance(app).getPushConfigBean().getVersion());
    }

    @Test
    public void equalOrOlderServerVersionsLeaveTheConfigAsItWas() throws Exception {
        put("app.json", "{\"version\":1,\"new_home\":true," + URLS + "}");
        put("push.json", "{\"version\":0,\"glob_rule\":{\"battery\":35}}");

        runAppStart();

        // With app.json at version 1 and push.json at 0, and no ad.json or update.json put,
        // nothing newer is served, so new_home keeps its false value.
        assertFalse(AdSettings.getAppConfig(app).isNewHome());
        // Reloads explicitly, so the unchanged battery value shows the served push file was not
        // stored, not merely not read yet.
        AdSettings.reloadPushConfig(app);
        assertEquals(20, AdSettings.getInstance(app).getPushConfigBean().globRule.battery);
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(sentBroadcasts().isEmpty());
    }

    private void put(String name, String json) throws Exception {
        standIn.server.putFile("config/" + name, json.getBytes("UTF-8"));
    }

    /**
     * Runs the start intent MyApp sent, as the system would run the service.
     */
    private void runAppStart() {
        Intent start = shadowOf(app).getNextStartedService();
        // Skips any other services that were started first. If no ACTION_APP_START intent was
        // queued, getNextStartedService returns null and start.getAction() throws
        // NullPointerException.
        while (!BackgroudWorkService.ACTION_APP_START.equals(start.getAction())) {
            start = shadowOf(app).getNextStartedService();
        }
        Robolectric.buildService(BackgroudWorkService.class).create().get().onHandleIntent(start);
    }

    private List<String> sentBroadcasts() {
        List<String> actions = new ArrayList<String>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }
}
