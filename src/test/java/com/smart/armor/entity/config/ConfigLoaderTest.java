/*
 * Tests how the config loaders choose their data: a cached private file, falling back to the
 * bundled asset, and how AvlFileConfig takes a newer config and its file from the local server
 * that StandInRule runs. The loaders are static, so setUp resets them onto each test's
 * application. Work that the app starts as a service is found among the recorded service starts
 * and then run by hand through AvlBackgroudkService.onHandleIntent. Before that run, runService
 * waits for a task on the "zip" pool.
 */
package com.smart.armor.entity.config;

import android.app.Application;
import android.content.Intent;

import com.smart.armor.AvlConstants;
import com.smart.armor.Singletons;
import com.smart.armor.server.StandInRule;
import com.smart.armor.service.AvlBackgroudkService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.feature.ConfigLoader;
import app.feature.FileUtils;
import app.feature.ThreadPool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {
    private Application app;
    @Rule
    public final StandInRule standIn = new StandInRule();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The loaders are static: load them again on this test's application.
        Singletons.reset("sLoader", AvlConfig.class, WhiteBlackConfig.class, AvlFileConfig.class);
    }

    @Test
    public void privateCacheWinsAndBrokenCacheFallsBackToAsset() throws Exception {
        // A valid cache with version 7 is expected to win over the asset.
        writeCache(AvlConfig.FILE_NAME, "{\"version\":7,\"score\":{\"danger\":50,\"risk\":4}}");
        // Truncated JSON: the loader must fall back to the asset (version 1, with the pay list)
        // and delete the broken cache file.
        writeCache(WhiteBlackConfig.FILE_NAME, "{\"version\":");
        ConfigLoader.init(app, false);

        assertEquals(7, AvlConfig.getConfig(app).getVersion());
        assertEquals(4, AvlConfig.getConfig(app).getAvlScore().getRisk());
        assertEquals(1, WhiteBlackConfig.getConfig(app).getVersion());
        assertTrue(WhiteBlackConfig.getConfig(app).mPayList.contains("com.android.vending"));
        assertFalse(new File(app.getFilesDir(), WhiteBlackConfig.FILE_NAME).exists());
    }

    @Test
    public void downloadConfigTakesOnlyANewerVersionAndItsFile() throws Exception {
        byte[] file = "{\"version\":9}".getBytes("UTF-8");
        standIn.server.putFile("download/avl.json", file);
        standIn.server.putFile("config/avlfile.json", "{\"version\":1,\"download_url\":\"/download/avl.json\"}".getBytes("UTF-8"));
        // The first served config has version 1; it must not be taken, so the version stays 1 and
        // the url stays "".
        AvlFileConfig.downloadConfig(app);
        // The download runs off the test thread, so a fixed wait gives it time.
        Thread.sleep(500);
        assertEquals(1, AvlFileConfig.getConfig(app).getVersion());
        assertEquals("", AvlFileConfig.getConfig(app).getUrl());

        // Version 2, with the md5 of the file actually served, is the case that must be kept.
        standIn.server.putFile("config/avlfile.json", ("{\"version\":2,\"download_url\":\"/download/avl.json\",\"md5\":\""
                + md5(file) + "\"}").getBytes("UTF-8"));
        // The app start asked for it; the service runs that request.
        runService(startedService(AvlConstants.AvlAction.avlConfigFileChangeAction));
        String cache = new File(app.getFilesDir(), AvlFileConfig.FILE_NAME).getPath();
        // Polls for up to 200 × 25 ms = 5 s until the cache holds version 2.
        for (int i = 0; i < 200 && !FileUtils.readFile(cache).contains("\"version\":2"); i++) {
            Thread.sleep(25);
        }
        assertTrue(FileUtils.readFile(cache).contains("\"version\":2"));
        assertEquals(2, AvlFileConfig.getConfig(app).getVersion());

        // The change starts AvlBackgroudkService, which keeps the file where the open door reads.
        runService(AvlBackgroudkService.ACTION_AVL_CONFIG_FILE);
        // Running the config-file action must store the downloaded bytes as avl.json in the
        // external folder.
        assertEquals("{\"version\":9}", FileUtils.readFile(new File(FileUtils.getExternalDir(), "avl.json").getPath()));
    }

    @Test
    public void configFileWithWrongMd5IsNotKept() throws Exception {
        standIn.server.putFile("download/other.json", "{}".getBytes("UTF-8"));
        // The cached config names a served file but an md5 that is not that file's, so neither the
        // file nor its .tmp may remain.
        writeCache(AvlFileConfig.FILE_NAME, "{\"version\":3,\"download_url\":\"/download/other.json\",\"md5\":\"0123\"}");
        runService(AvlBackgroudkService.ACTION_AVL_CONFIG_FILE);
        assertFalse(new File(FileUtils.getExternalDir(), "other.json").exists());
        assertFalse(new File(FileUtils.getExternalDir(), "other.json.tmp").exists());
    }

    /**
     * Runs the AVL config-file action as the system would, after AvlInitializer's copies are done.
     */
    private String startedService(String action) {
        // Each getNextStartedService call consumes one recorded start, so starts before the match
        // are dropped. The action is returned so it can be passed straight to runService.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (action.equals(intent.getAction())) {
                return action;
            }
        }
        throw new AssertionError("not started: " + action);
    }

    private void runService(String action) throws Exception {
        // A no-op task on the "zip" pool must run before the service is handled; the latch waits
        // up to 10 s and fails the test otherwise.
        final CountDownLatch copied = new CountDownLatch(1);
        ThreadPool.get("zip").execute(new Runnable() {
            public void run() {
                copied.countDown();
            }
        });
        assertTrue(copied.await(10, TimeUnit.SECONDS));
        AvlBackgroudkService service = Robolectric.buildService(AvlBackgroudkService.class).create().get();
        // onHandleIntent is protected and this test sits in another package, so it is called
        // through reflection on a service created by Robolectric.
        Method handle = AvlBackgroudkService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, new Intent(action));
    }

    private void writeCache(String name, String text) throws Exception {
        FileOutputStream out = app.openFileOutput(name, 0);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    private static String md5(byte[] data) throws Exception {
        // The digest is formatted as 32 lowercase hex digits; signum 1 keeps the BigInteger
        // positive, and %032x restores leading zeros.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }
}
