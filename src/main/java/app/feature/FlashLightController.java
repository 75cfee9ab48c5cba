/*
 * Keeps one controller per application context and remembers in on what it last asked the torch to
 * do. toggle switches the torch of the first camera that reports a flash, and flips on only after
 * setTorchMode returns without throwing.
 */
package app.feature;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import org.dragonboy.alog.ALog;

/**
 * Turns the camera's flash light on and off, for the flash light area of the persistent
 * notification.
 */
public class FlashLightController {
    private static FlashLightController instance;

    private final Context context;
    /**
     * Only toggle changes it; a torch switched by another app or by the system is not seen here.
     */
    private boolean on;

    private FlashLightController(Context context) {
        // The application context is kept, so a screen's context passed in is not held.
        this.context = context.getApplicationContext();
    }

    /**
     * One instance per application (a new application, as in each test run, gets its own).
     */
    public static synchronized FlashLightController getInstance(Context context) {
        // Compares by reference; a different application context replaces the instance, and its on
        // state starts as false.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FlashLightController(context);
        }
        return instance;
    }

    /**
     * Whether this app turned the torch on and has not turned it off.
     */
    public boolean isOn() {
        return on;
    }

    /**
     * Turns the torch of the first camera with a flash on when off, off when on. Nothing changes
     * on a phone without a flash (or below SDK 23) or while the camera is busy.
     */
    public synchronized void toggle() {
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : manager.getCameraIdList()) {
                if (Boolean.TRUE.equals(manager.getCameraCharacteristics(id)
                        .get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    manager.setTorchMode(id, !on);
                    // Flipped after setTorchMode, so when that call throws, on stays unchanged.
                    on = !on;
                    return;
                }
            }
        } catch (CameraAccessException e) {
            ALog.e("FlashLightController", 2, "torch: " + e.getMessage());
        }
    }
}
