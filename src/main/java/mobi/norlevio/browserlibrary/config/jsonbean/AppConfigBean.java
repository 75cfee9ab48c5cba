/*
 * Gson-mapped config holders that share the BaseConfigBean contract: a version, a validity check
 * and a download address. The app config carries the address map, and getConfigUrl gives each
 * other config its location from it; this is why AdConfigBean returns an empty address itself. The
 * nested beans group the ad placements, the monitor pop-ups and the charge notification. Field
 * initializers act as the defaults, so a nested object missing from the JSON keeps its default
 * instance.
 */
package mobi.norlevio.browserlibrary.config.jsonbean;

import com.google.gson.annotations.SerializedName;
import com.smart.armor.entity.info.BaseConfigBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app config: which home screen opens, the monitor pop-ups, and where each config file is
 * downloaded from. The ad placements come from their own file (the ad config), which AdSettings
 * puts into adConfigBean. These defaults stay in place when the JSON omits a key.
 */
public class AppConfigBean implements BaseConfigBean {

    /**
     * Version of this config as read from the JSON; getVersion returns it, and it is 0 when the
     * key is absent.
     */
    @SerializedName("version")
    public long version = 0;

    /**
     * Address of each downloadable config, keyed by the AppEntity.TaskType name that downloads it
     * ("APP_CONFIG", "APP_CONF_FILE", "UPDATE_CONFIG", "AD_CONFIG", "PUSH_CONFIG"). An address that
     * starts with "/" is on the service server (NetworkHelper.resolveUrl).
     */
    @SerializedName("config_url")
    public Map<String, String> configUrls = new HashMap<String, String>();

    /**
     * True opens NewMainActivity as the home screen, false MainActivity.
     */
    @SerializedName("new_home")
    public boolean newHome = false;

    /**
     * False switches off the home screen's daily prompt (FeatureConfig).
     */
    @SerializedName("home_prompt")
    public boolean homePrompt = true;

    /**
     * False turns the persistent notification bar off (PushManager).
     */
    @SerializedName("persist_notification")
    public boolean persistNotification = true;

    /**
     * Not read from this file: AdSettings sets it from the ad config.
     */
    public transient AdConfigBean adConfigBean = new AdConfigBean();

    /**
     * When the key is present, Gson builds a new MonitorConfigBean from the JSON object; keys
     * missing inside that object keep their field initializers.
     */
    @SerializedName("monitor")
    public MonitorConfigBean monitorConfig = new MonitorConfigBean();

    @SerializedName("charge_monitor")
    public ChargeConfigBean chargeConfig = new ChargeConfigBean();

    @Override
    public long getVersion() {
        return version;
    }

    /**
     * Always true; no field is checked.
     */
    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * Where a newer app config is downloaded from.
     */
    @Override
    public String getUrl() {
        // The app config names its own next download address in its own map.
        return getConfigUrl("APP_CONFIG");
    }

    /**
     * The address of the config that the task of this name downloads, or "" when none is given.
     */
    public String getConfigUrl(String taskName) {
        // Covers both a map set to null by the JSON and a missing key; either case returns ""
        // instead of null. For example, with {"PUSH_CONFIG": "/push"}, asking for "AD_CONFIG"
        // gives "".
        String url = configUrls == null ? null : configUrls.get(taskName);
        return url == null ? "" : url;
    }

    public boolean isNewHome() {
        return newHome;
    }

    /**
     * The ad config (its own file): the ad placements, the ad scenes that may load ads, and
     * whether ads are preloaded.
     */
    public static class AdConfigBean implements BaseConfigBean {
        /**
         * Version of the ad config, kept separate from the app config's version.
         */
        @SerializedName("version")
        public long version = 0;

        /**
         * One entry per HlgAdManager.HlgType, in the order of its constants.
         */
        @SerializedName("hlg_ad")
        public List<HlgAd> hlgAd = new ArrayList<HlgAd>();

        /**
         * The ad scenes (ad ids) that may load ads; AdConfig.isAdAllowed.
         */
        @SerializedName("scenes")
        public List<String> scenes = new ArrayList<String>();

        /**
         * Whether ads are loaded ahead of the screens that show them (AdSettings.ad_preload).
         */
        @SerializedName("preload")
        public boolean preload = false;

        @Override
        public long getVersion() {
            return version;
        }

        /**
         * Always true; no field is checked.
         */
        @Override
        public boolean isValid() {
            return true;
        }

        /**
         * The ad config's address is in the app config (config_url).
         */
        @Override
        public String getUrl() {
            return "";
        }

        /**
         * One ad placement: whether it may show ads, and every how many requests one shows (0
         * never).
         */
        public static class HlgAd {
            /**
             * An entry without this key stays off.
             */
            @SerializedName("available")
            public boolean available = false;

            /**
             * An entry without this key keeps 0.
             */
            @SerializedName("show_interval")
            public int showInterval = 0;

            public boolean isAvailable() {
                return available;
            }

            public int getShowInterval() {
                return showInterval;
            }
        }
    }

    /**
     * The monitor pop-ups shown over other apps: whether they are on, how far apart, and the
     * levels that raise them.
     */
    public static class MonitorConfigBean {
        /**
         * On by default, so a monitor object without this key keeps the pop-ups on. The default
         * interval is 4*3600 = 14400 seconds, which is four hours.
         */
        @SerializedName("enable")
        public boolean enable = true;

        /**
         * Least time in seconds between two pop-ups.
         */
        @SerializedName("interval")
        public long interval = 4 * 3600;

        /**
         * Battery percent at or below which the battery pop-up shows.
         */
        @SerializedName("battery")
        public int battery = 20;

        /**
         * Memory use in percent at or above which the memory pop-up shows.
         */
        @SerializedName("memory")
        public int memory = 80;

        public boolean isEnable() {
            return enable;
        }
    }

    /**
     * The notification shown when the charger is unplugged.
     */
    public static class ChargeConfigBean {
        /**
         * On by default, so a charge_monitor object without this key keeps the notification on.
         */
        @SerializedName("enable")
        public boolean enable = true;

        public boolean isEnable() {
            return enable;
        }
    }
}
