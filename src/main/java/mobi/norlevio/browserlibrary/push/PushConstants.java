/*
 * Holds the intent extra keys that PushService reads to tell a tapped notification apart from the
 * other push intents.
 */
package mobi.norlevio.browserlibrary.push;

/**
 * Constants of the push notifications.
 */
public class PushConstants {

    /**
     * Cannot be instantiated; only its constants are used.
     */
    private PushConstants() {
    }

    /**
     * Intent extra keys of push intents.
     */
    public static class PushKeys {
        /**
         * String: the kind of notification click.
         */
        public static final String ACTION_TYPE = "push_action_type";
        /**
         * int: the notification's id.
         */
        public static final String PUSH_ID = "push_id";
    }
}
