/*
 * Holds the parsed app config and push config for one application context. Each config is built by
 * load, which parses both the bundled asset and the downloaded file and keeps the copy with the
 * higher version. The ad config is always loaded together with the app config and stored inside
 * it, and ad_preload is refreshed at the same time. The getters load lazily, and the reload
 * methods replace the cached beans under the same instance lock.
 */
package app.feature;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.smart.armor.entity.info.BaseConfigBean;

import java.io.File;

import mobi.norlevio.browserlibrary.config.jsonbean.AppConfigBean;
import mobi.norlevio.browserlibrary.config.jsonbean.PushConfigBean;

/**
 * The app's remote settings: app config (monitors, home screen, config addresses), ad config and
 * push config. Each is read from assets/config/NAME and from the downloaded copy in
 * files/config/NAME, and the one with the higher version is used. One instance (getInstance).
 */
public class AdSettings {
    public static final String APP_CONFIG_FILE = "app.json";
    public static final String AD_CONFIG_FILE = "ad.json";
    public static final String PUSH_CONFIG_FILE = "push.json";

    private static AdSettings instance;

    private final Context context;
    /**
     * Whether ads are loaded ahead of the screens that show them; set when the app config loads.
     */
    public boolean ad_preload;

    private AppConfigBean appConfig;
    private PushConfigBean pushConfig;

    /**
     * Reads the app config at once, so ad_preload holds from the start.
     */
    private AdSettings(Context context) {
        this.context = context.getApplicationContext();
        appConfig = loadAppConfig();
    }

    /**
     * One instance per application (a new application, as in each test run, gets its own).
     */
    public static synchronized AdSettings getInstance(Context context) {
        // A different application context replaces the instance, so a new application never reads
        // configs cached for the old one.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AdSettings(context);
        }
        return instance;
    }

    public static AppConfigBean getAppConfig(Context context) {
        return getInstance(context).getAppConfigBean();
    }

    /**
     * Reads the app config and the ad config again, after a new one was downloaded.
     */
    public static void reloadAppConfig(Context context) {
        AdSettings settings = getInstance(context);
        // Locking on the instance shares the lock of the synchronized getters, so no getter can
        // return a half-swapped config.
        synchronized (settings) {
            settings.appConfig = settings.loadAppConfig();
        }
    }

    /**
     * Reads the push config again, after a new one was downloaded.
     */
    public static void reloadPushConfig(Context context) {
        AdSettings settings = getInstance(context);
        synchronized (settings) {
            settings.pushConfig = settings.loadPushConfig();
        }
    }

    public synchronized AppConfigBean getAppConfigBean() {
        if (appConfig == null) {
            appConfig = loadAppConfig();
        }
        return appConfig;
    }

    public synchronized PushConfigBean getPushConfigBean() {
        if (pushConfig == null) {
            pushConfig = loadPushConfig();
        }
        return pushConfig;
    }

    public AppConfigBean.MonitorConfigBean getAllMonitorConfig() {
        return getAppConfigBean().monitorConfig;
    }

    public AppConfigBean.ChargeConfigBean getPhoneMonitorChargeConfig() {
        return getAppConfigBean().chargeConfig;
    }

    /**
     * Never null; also sets ad_preload.
     */
    private AppConfigBean loadAppConfig() {
        AppConfigBean config = load(APP_CONFIG_FILE, AppConfigBean.class);
        // The ad config always comes from its own file, whatever the app config JSON held for this
        // field.
        config.adConfigBean = load(AD_CONFIG_FILE, AppConfigBean.AdConfigBean.class);
        ad_preload = config.adConfigBean.preload;
        return config;
    }

    /**
     * Never null.
     */
    private PushConfigBean loadPushConfig() {
        return load(PUSH_CONFIG_FILE, PushConfigBean.class);
    }

    /**
     * Where the downloaded copy of a config file is kept.
     */
    public static File getDownloadedFile(Context context, String name) {
        return new File(context.getFilesDir(), "config/" + name);
    }

    /**
     * The bundled or the downloaded copy, whichever has the higher version; the bean's defaults
     * when neither can be read.
     */
    private <T extends BaseConfigBean> T load(String name, Class<T> type) {
        T bundled = parse(FileUtils.readAsset(context, "config/" + name), type);
        T downloaded = parse(FileUtils.readFile(getDownloadedFile(context, name).getPath()), type);
        // Example: bundled version 3 and downloaded version 5 gives the downloaded copy. Equal
        // versions, or an unreadable download, give the bundled copy.
        if (downloaded != null && (bundled == null || downloaded.getVersion() > bundled.getVersion())) {
            return downloaded;
        }
        if (bundled != null) {
            return bundled;
        }
        try {
            // Falls back to the bean's defaults through its no-argument constructor; a bean that
            // cannot be built that way raises IllegalStateException.
            return type.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Null for empty or broken JSON.
     */
    static <T> T parse(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Malformed JSON raises a subclass of JsonParseException and is turned into null here;
            // other exceptions propagate.
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
