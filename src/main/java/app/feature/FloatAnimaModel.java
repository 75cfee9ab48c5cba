/*
 * Builds endless ObjectAnimators on the given views and starts them at once; no animator is kept
 * here.
 */
package app.feature;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.smart.armor.activity.presenter.Iface.IAnimaModel;

/**
 * The home screen's floating animations: views drift along x and y offset paths without end.
 */
public class FloatAnimaModel implements IAnimaModel {

    /**
     * A ripple: the view grows to 1.5 times its size while fading out, once a second, without end.
     */
    @Override
    public void animaRipple(View view) {
        // Scale and alpha run together from one animator, so the ripple fades as it grows.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.5f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.5f),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f));
        animator.setDuration(1000);
        // Each repeat starts again from scale 1 and alpha 1, since the repeat mode stays RESTART.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    /**
     * Moves v through the x and y offsets (in pixels, taken in pairs) once every duration ms and
     * repeats until the view's animation is cancelled.
     */
    @Override
    public void animationFloatView(View v, int[] xPath, int[] yPath, int duration) {
        // The x and y value lists share one duration and each is spread evenly over it, so lists
        // of equal length keep their points paired.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(v,
                PropertyValuesHolder.ofFloat("translationX", toFloats(xPath)),
                PropertyValuesHolder.ofFloat("translationY", toFloats(yPath)));
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // Linear timing keeps the drift speed even between offsets instead of slowing at each
        // point.
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * ofFloat takes floats, so each pixel offset is widened, e.g. {0, 10, -10} becomes {0f, 10f,
     * -10f}.
     */
    private static float[] toFloats(int[] values) {
        float[] result = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i];
        }
        return result;
    }
}
