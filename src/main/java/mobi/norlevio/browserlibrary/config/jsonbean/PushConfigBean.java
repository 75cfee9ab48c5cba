/*
 * Gson-mapped push config. getRuleItemByName looks up a push type's rule by name, GlobRule holds
 * the shared thresholds, and two fields hold the waits for the app-lock push. Each lookup scans
 * the rule list in order, so with duplicate names the first entry wins.
 */
package mobi.norlevio.browserlibrary.config.jsonbean;

import com.google.gson.annotations.SerializedName;
import com.smart.armor.entity.info.BaseConfigBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The push config: one rule per push type, the thresholds shared by the pushes, and the spacing of
 * the app-lock pushes. Times are in seconds. These defaults stay in place when the JSON omits a key.
 */
public class PushConfigBean implements BaseConfigBean {

    /**
     * Version of the push config, returned by getVersion.
     */
    @SerializedName("version")
    public long version = 0;

    /**
     * Empty by default, so every lookup returns null until the JSON supplies rules.
     */
    @SerializedName("rules")
    public List<PushRuleItem> rules = new ArrayList<PushRuleItem>();

    @SerializedName("glob_rule")
    public GlobRule globRule = new GlobRule();

    /**
     * Wait after the first start before the first app-lock push.
     */
    @SerializedName("first_applock_interval")
    public long fistApplockInteval = 2 * 24 * 3600;

    /**
     * Wait after every second app-lock push before the next one.
     */
    @SerializedName("snooper_applock_interval")
    public long snooperApplockInteval = 3 * 24 * 3600;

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
     * The push config's address is in the app config (config_url).
     */
    @Override
    public String getUrl() {
        return "";
    }

    /**
     * Null when no rule has that name.
     */
    public PushRuleItem getRuleItemByName(String name) {
        // A rules list set to null by the JSON, or a null name, gives null instead of an
        // exception.
        if (rules == null || name == null) {
            return null;
        }
        for (PushRuleItem item : rules) {
            // Null entries are skipped, and the name must match exactly, including case.
            if (item != null && name.equals(item.name)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Default 2*24*3600 = 172800 seconds, which is two days.
     */
    public long getFistApplockInteval() {
        return fistApplockInteval;
    }

    /**
     * Default 3*24*3600 = 259200 seconds, which is three days.
     */
    public long getSnooperApplockInteval() {
        return snooperApplockInteval;
    }

    /**
     * The rule of one push type, named by the push's getPushType().
     */
    public static class PushRuleItem {
        @SerializedName("name")
        public String name = "";

        /**
         * Open by default, so a rule listed without this key is on.
         */
        @SerializedName("open")
        public boolean open = true;

        /**
         * Most pushes of this type a day; 0 or less means no cap.
         */
        @SerializedName("daily_times")
        public int dailyTimes = 0;

        /**
         * Least time between two checks of this type.
         */
        @SerializedName("check_interval")
        public long checkInteval = 0;

        /**
         * PushService matches this name against the push type names it asks for, such as
         * "PUSH_MEMORY_CLEAN".
         */
        public String getName() {
            return name;
        }

        public boolean isOpen() {
            return open;
        }

        public int getDailyTimes() {
            return dailyTimes;
        }

        public long getCheckInteval() {
            return checkInteval;
        }
    }

    /**
     * Thresholds shared by the pushes.
     */
    public static class GlobRule {
        /**
         * Battery percent at or below which the low-power push is sent.
         */
        @SerializedName("battery")
        public int battery = 20;

        /**
         * Junk size in MB from which the junk push is sent.
         */
        @SerializedName("junk_size")
        public int junkSize = 100;
    }
}
