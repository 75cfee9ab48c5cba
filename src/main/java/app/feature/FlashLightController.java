package app.feature;

import android.content.Context;

/**
 * Turns the camera's flash light on and off, for the flash light area of the persistent
 * notification.
 */
public class FlashLightController {
    private static FlashLightController instance;

    private final Context context;

    private FlashLightController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FlashLightController getInstance(Context context) {
        if (instance == null) {
            instance = new FlashLightController(context);
        }
        return instance;
    }

    public boolean isOn() {
        throw new UnsupportedOperationException("FILL");
    }
}
