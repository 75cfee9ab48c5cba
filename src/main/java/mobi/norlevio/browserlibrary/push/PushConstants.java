package mobi.norlevio.browserlibrary.push;

/**
 * Constants of the push notifications.
 */
public class PushConstants {

    private PushConstants() {
    }

    /**
     * Intent extra keys of push intents. The notification bar writes ACTION and NOTIFY_ID while
     * PushReceiver reads ACTION_TYPE and PUSH_ID for the same values, so each pair is one key.
     */
    public static class PushKeys {
        /**
         * String: the kind of notification click.
         */
        public static final String ACTION_TYPE = "push_action_type";
        public static final String ACTION = ACTION_TYPE;
        /**
         * int: the notification's id.
         */
        public static final String PUSH_ID = "push_id";
        public static final String NOTIFY_ID = PUSH_ID;
    }
}
