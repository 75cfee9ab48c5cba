/*
 * Shows and removes the monitor's overlay window. prepare caches the battery level and memory
 * percent in static fields, show builds a window at the top of the screen from them, and dismiss
 * takes it down. The figures are 0 until prepare has run. The window manager and the view are kept
 * in static fields between show and dismiss.
 */
package app.feature;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.smart.armor.R;
import com.smart.armor.constant.Constant;
import com.smart.armor.activity.BatteryScanActivity;
import com.smart.armor.activity.PhoneBoostActivity;
import com.smart.armor.mgr.MonitorManager;

/**
 * The phone monitor's pop-up over other apps. windowManager and contentView are set while it is
 * on screen.
 */
public class MonitorViewManager {
    public static WindowManager windowManager;
    public static View contentView;
    private static int batteryLevel;
    private static int memoryPercent;
    /**
     * Elapsed real time in ms of the last read; 0 means nothing has been read yet.
     */
    private static long readTime;

    private MonitorViewManager() {
    }

    /**
     * Reads the battery and memory figures the pop-up shows, off the main thread; without force,
     * figures read within the last minute are kept.
     */
    public static void prepare(Context context, boolean force) {
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime is not affected by clock changes. Example: figures read at 100000 ms and
        // asked for again at 150000 without force give 50000, which is not over 60000, so the old
        // figures stay.
        if (force || readTime == 0 || now - readTime > 60000) {
            batteryLevel = AppContext.getBatteryInfo().getLevel();
            memoryPercent = MonitorManager.memoryPercent(context);
            readTime = now;
        }
    }

    /**
     * Shows the pop-up for the monitor type at the top of the screen, with a button to the battery
     * saver or the phone boost. Runs on the main thread; nothing shows without the overlay
     * permission.
     */
    public static void show(Context context, MonitorManager.MonitorType type) {
        // The application context keeps the window independent of the calling screen's lifetime.
        final Context app = context.getApplicationContext();
        // Before API 23 the permission is granted at install, so only newer systems are checked.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(app)) {
            return;
        }
        View view = LayoutInflater.from(app).inflate(R.layout.layout_monitor_pop, null);
        boolean battery = type == MonitorManager.MonitorType.BATTERY;
        ((TextView) view.findViewById(R.id.tv_monitor_msg)).setText(battery
                ? app.getString(R.string.tool_battery, batteryLevel) : app.getString(R.string.tool_memory, memoryPercent));
        Button action = (Button) view.findViewById(R.id.btn_monitor_action);
        action.setText(battery ? R.string.tool_save : R.string.card_function_booster);
        // The same battery flag picks the message, the button text and the target screen, so the
        // three always agree.
        final Class<?> screen = battery ? BatteryScanActivity.class : PhoneBoostActivity.class;
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // NEW_TASK is needed because the start comes from the application context, not a
                // screen; the source extra marks the start as coming from a push.
                app.startActivity(new Intent(app, screen).putExtra(Constant.ProcessKey.ProcessTypeSource,
                        Constant.ProcessKey.ProcessTypeFromSource.frompush).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
        view.findViewById(R.id.btn_monitor_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Full width and content height. From API 26 such windows must use
        // TYPE_APPLICATION_OVERLAY, and FLAG_NOT_FOCUSABLE leaves key input to the app underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Build.VERSION.SDK_INT >= 26
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(view, params);
        // Set only after addView, so dismiss removes only a view that was actually added.
        contentView = view;
    }

    /**
     * Removes the pop-up when it is on screen.
     */
    public static void dismiss() {
        if (windowManager != null && contentView != null) {
            windowManager.removeView(contentView);
        }
        // Both are cleared even when nothing was shown, so dismiss can be called any number of
        // times.
        contentView = null;
        windowManager = null;
    }
}
