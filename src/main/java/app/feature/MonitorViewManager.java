package app.feature;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.smart.armor.mgr.MonitorManager;

/**
 * The phone monitor's pop-up over other apps. windowManager and contentView are set while it is
 * on screen.
 */
public class MonitorViewManager {
    public static WindowManager windowManager;
    public static View contentView;

    private MonitorViewManager() {
    }

    /**
     * Gets ready to show the pop-up.
     */
    public static void prepare(Context context, boolean force) {
        throw new UnsupportedOperationException("FILL");
    }

    /**
     * Shows the pop-up for the monitor type. Runs on the main thread.
     */
    public static void show(Context context, MonitorManager.MonitorType type) {
        throw new UnsupportedOperationException("FILL");
    }

    /**
     * Removes the pop-up when it is on screen.
     */
    public static void dismiss() {
        if (windowManager != null && contentView != null) {
            windowManager.removeView(contentView);
        }
        contentView = null;
        windowManager = null;
    }
}
