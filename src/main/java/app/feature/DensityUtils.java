/*
 * Static converters from dp and sp to whole pixels, using the display metrics of the context's
 * resources.
 */
package app.feature;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dp and sp sizes to pixels for the device's display, rounded to the nearest pixel.
 */
public class DensityUtils {

    private DensityUtils() {
    }

    /**
     * At density 2, 25 dp gives 50 px.
     */
    public static int dp2px(Context context, float dp) {
        return toPx(context, TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    /**
     * Includes the user's font size setting.
     */
    public static int sp2px(Context context, float sp) {
        return toPx(context, TypedValue.COMPLEX_UNIT_SP, sp);
    }

    private static int toPx(Context context, int unit, float value) {
        float px = TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
        // Adding 0.5 before truncating rounds to the nearest pixel for positive sizes: 10.4 gives
        // 10, 10.6 gives 11.
        return (int) (px + 0.5f);
    }
}
