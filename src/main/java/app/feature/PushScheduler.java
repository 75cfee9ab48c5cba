package app.feature;

import android.content.Context;

/**
 * Sets the alarms that send the push check actions to PushReceiver, at the intervals of the push
 * config.
 */
public class PushScheduler {

    private PushScheduler() {
    }

    /**
     * force sets every alarm again even when it is already set.
     */
    public static void update(Context context, boolean force) {
        throw new UnsupportedOperationException("FILL");
    }
}
