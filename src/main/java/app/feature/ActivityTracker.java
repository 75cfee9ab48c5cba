/*
 * Keeps a count of started activities, fed by onActivityStarted and onActivityStopped, and uses it
 * to work out whether the current foreground stay followed a trip to the background, which
 * isFromBackground reports. A stop that leaves no activity started but is only a configuration
 * change sets recreating, so the restart that follows is not counted as a return. The list of open
 * activities is kept separately, through addActivity and removeActivity. All state is read and
 * written under the instance's lock.
 */
package app.feature;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the app's activities. As the application's lifecycle callbacks it counts the started
 * activities, which tells whether the app is in the foreground and whether it has just come back
 * from the background. BaseActivity also keeps its screens in the list of open activities here.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Created lazily by getInstance; there is one tracker per process.
     */
    private static ActivityTracker instance;

    /**
     * Screens between onCreate and onDestroy, oldest first.
     */
    private final List<Activity> openActivities = new ArrayList<Activity>();
    /**
     * Activities between onStart and onStop. Moving from one screen to the next starts the new one
     * before the old one stops, so the count goes 1, 2, 1 and never touches zero.
     */
    private int startedCount = 0;
    private boolean everStarted = false;
    private boolean fromBackground = false;
    /**
     * Set when the last started activity stopped only to be recreated for a configuration change,
     * which is not a trip to the background.
     */
    private boolean recreating = false;

    private ActivityTracker() {
    }

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        // The contains check keeps a screen from being listed twice if addActivity runs again for
        // it.
        if (!openActivities.contains(activity)) {
            openActivities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        openActivities.remove(activity);
    }

    /**
     * True when the current stay in the foreground began by returning from the background, false
     * during the first one after the process started. It is decided when the first activity starts
     * and keeps its value until the app leaves the foreground and comes back.
     */
    public synchronized boolean isFromBackground() {
        return fromBackground;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        // Trace: the first start after launch has count 0, so fromBackground becomes false
        // (everStarted was false) and everStarted becomes true. Pressing Home stops it with count
        // 0 and no config change. The next start then sets fromBackground to true. After a
        // rotation, recreating is true and this block is skipped.
        if (startedCount == 0 && !recreating) {
            fromBackground = everStarted;
            everStarted = true;
        }
        recreating = false;
        startedCount++;
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        // A stop with no counted start, such as one for an activity that started before these
        // callbacks were registered, leaves the count at 0 instead of -1.
        if (startedCount > 0) {
            startedCount--;
        }
        // Only the stop that empties the count can mark a recreation; any other stop clears the
        // flag.
        recreating = startedCount == 0 && activity.isChangingConfigurations();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
