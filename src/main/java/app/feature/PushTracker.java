/*
 * Reports a "push_show" event with the notification id through EventRegistry.
 */
package app.feature;

/**
 * Records each shown push as a usage event.
 */
public class PushTracker {

    private PushTracker() {
    }

    public static void track(String id, String title) {
        EventRegistry.getInstance().report("push_show", id);
    }
}
