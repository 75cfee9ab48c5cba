/*
 * Static holder of the process's application context, plus a battery snapshot built from
 * BatteryMonitor.
 */
package app.feature;

import android.content.Context;

/**
 * Process-wide holder of the application context, set by MyApp.onCreate and by ResourceManager.
 */
public class AppContext {
    /**
     * Null until assigned; getBatteryInfo needs it set first.
     */
    public static Context context;

    private AppContext() {
    }

    /**
     * The battery's current charge, read from the system now.
     */
    public static BatteryInfo getBatteryInfo() {
        float fraction = BatteryMonitor.getInstance(context).getLevel();
        // Turns the fraction into a whole percent, for example 0.5 into 50.
        return new BatteryInfo(Math.round(fraction * 100));
    }

    /**
     * Battery charge in percent, 0 to 100.
     */
    public static class BatteryInfo {
        private final int level;

        public BatteryInfo(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }
}
