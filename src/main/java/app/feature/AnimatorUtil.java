/*
 * Static factory for looping translation animations that the home screen starts and cancels
 * itself.
 */
package app.feature;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Builds the home screen's looping view animations.
 */
public class AnimatorUtil {

    private AnimatorUtil() {
    }

    /**
     * A sideways shake that runs the x offsets (in pixels) once every duration ms and repeats until
     * cancelled. Returned unstarted.
     */
    public static ObjectAnimator shake(View target, long duration, int... offsets) {
        // ofFloat takes floats, so the pixel offsets are widened one by one.
        float[] values = new float[offsets.length];
        for (int i = 0; i < offsets.length; i++) {
            values[i] = offsets[i];
        }
        // Example: offsets 0, -10, 10, 0 with duration 400 move the view left, right and back to
        // rest every 400 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX", values);
        animator.setDuration(duration);
        // With an infinite repeat count the animation never ends by itself, so the caller must
        // cancel it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        return animator;
    }
}
