package app.feature;

import android.content.Context;

/**
 * Global gate in front of every push check: no push check runs while it is closed.
 */
public class PushGate {

    private PushGate() {
    }

    public static boolean isAllowed(Context context) {
        throw new UnsupportedOperationException("FILL");
    }
}
