/*
 * Checks how the resource manager takes a downloaded pack. The rule's server serves a zip and a
 * config/nav.json naming its url, version and MD5, and the background service's start intent and
 * the intents it queues are then handled by hand. A pack whose MD5 matches and whose config parses
 * raises the seen version from 1 to 2 and unpacks share_app.png. A wrong MD5 leaves version 1 and
 * no resource path, and a truncated config.json also leaves version 1. setUp rebuilds the
 * AppManager singleton on each test's application before init.
 */
package app.feature;

import android.app.Application;
import android.content.Intent;

import com.smart.armor.Singletons;
import com.smart.armor.server.StandInRule;
import com.smart.armor.service.BackgroudWorkService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import mobi.norlevio.browserlibrary.LibConstants;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResourceManagerTest {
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
    public void newerResourcePackIsDownloadedAndItsVersionSeen() throws Exception {
        byte[] pack = pack("{\"version\":2}", new byte[]{7, 7, 7});
        standIn.server.putFile("download/pack.zip", pack);
        // The md5 field is the pack's own digest, so the download passes the check.
        standIn.server.putFile("config/nav.json", ("{\"version\":2,\"download_url\":\"/download/pack.zip\",\"md5\":\""
                + md5(pack) + "\"}").getBytes("UTF-8"));
        ResourceManager resources = AppManager.getInstance().getResourceManager();
        // Before the start runs, only the version 1 resource is seen.
        assertEquals(1, resources.loadResourceVersion(LibConstants.ResourceType.APP_CONF_FILE, false).version);

        runStartAndTheChangeItSends();

        assertEquals(2, resources.loadResourceVersion(LibConstants.ResourceType.APP_CONF_FILE, false).version);
        // The three bytes written as share_app.png in the pack are found at the share path, which
        // shows the zip was unpacked.
        assertEquals(3, Files.readAllBytes(new java.io.File(resources.getSharePath("share_app.png")).toPath()).length);
    }

    @Test
    public void packWithWrongMd5IsNotTaken() throws Exception {
        standIn.server.putFile("download/pack.zip", pack("{\"version\":2}", new byte[]{1}));
        // "00" can never equal the 32-character hex digest of the pack, so the pack is refused.
        standIn.server.putFile("config/nav.json", "{\"version\":2,\"download_url\":\"/download/pack.zip\",\"md5\":\"00\"}"
                .getBytes("UTF-8"));

        runStartAndTheChangeItSends();

        assertEquals(1, AppManager.getInstance().getResourceManager()
                .loadResourceVersion(LibConstants.ResourceType.APP_CONF_FILE, true).version);
        // A refused pack leaves no recorded path for the resource, only the empty string.
        assertEquals("", ResourcePaths.getResourcePath(app, LibConstants.ResourceType.APP_CONF_FILE));
    }

    @Test
    public void packWithATruncatedConfigLeavesTheVersionSeen() throws Exception {
        // config.json stops right after the key, so it cannot be parsed even though the MD5
        // matches.
        byte[] pack = pack("{\"version\":", new byte[]{1});
        standIn.server.putFile("download/pack.zip", pack);
        standIn.server.putFile("config/nav.json", ("{\"version\":2,\"download_url\":\"/download/pack.zip\",\"md5\":\""
                + md5(pack) + "\"}").getBytes("UTF-8"));

        runStartAndTheChangeItSends();

        assertEquals(1, AppManager.getInstance().getResourceManager()
                .loadResourceVersion(LibConstants.ResourceType.APP_CONF_FILE, false).version);
    }

    /**
     * The app start, then the APP_CONF_FILE_CONFIG_CHANGE that the resource config task sends.
     */
    private void runStartAndTheChangeItSends() throws Exception {
        // onHandleIntent is called through reflection with access forced, on one created service,
        // so every intent is handled on the test thread and in order.
        Method handle = BackgroudWorkService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        BackgroudWorkService service = Robolectric.buildService(BackgroudWorkService.class).create().get();
        // The first started service is the app start. Handling it can start further services, such
        // as the change intent, and the loop drains them until none is left.
        handle.invoke(service, shadowOf(app).getNextStartedService());
        Intent change;
        while ((change = shadowOf(app).getNextStartedService()) != null) {
            handle.invoke(service, change);
        }
    }

    private static byte[] pack(String config, byte[] image) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        // Two entries under app/: the config whose version is read, and the image that is later
        // looked up by name.
        zip.putNextEntry(new ZipEntry("app/config.json"));
        zip.write(config.getBytes("UTF-8"));
        zip.putNextEntry(new ZipEntry("app/share_app.png"));
        zip.write(image);
        zip.close();
        return bytes.toByteArray();
    }

    private static String md5(byte[] data) throws Exception {
        // Signum 1 keeps the digest positive, and %032x pads leading zeros. For example, a digest
        // whose first byte is 0x0a still gives 32 hex digits starting with 0.
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
    }
}
