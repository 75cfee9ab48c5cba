package app.feature;

import de.greenrobot.event.EventBus;

/**
 * The app's event bus: EventBus's default instance. Subscribers receive posted events in their
 * public onEvent... methods, onEventMainThread on the main thread.
 */
public class EventDispatcher {

    private EventDispatcher() {
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
