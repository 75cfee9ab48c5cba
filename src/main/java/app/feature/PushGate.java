/*
 * Stateless check that answers from AppManager's launcher state at the moment of the call, so two
 * checks in a row can differ.
 */
package app.feature;

import android.content.Context;

/**
 * Global gate in front of every push check: no push check runs while it is closed.
 */
public class PushGate {

    private PushGate() {
    }

    /**
     * Open while the user is on the home screen, not inside this or another app
     * (AppManager.isLauncherRunning).
     */
    public static boolean isAllowed(Context context) {
        return AppManager.getInstance().isLauncherRunning();
    }
}
