/*
 * Converts a dp value to whole pixels using the application context's display metrics, rounding to
 * the nearest integer.
 */
package app.billing;

import android.util.TypedValue;

import com.soltato.all.MyApplication;

public final class DensityUtils {
    public static int toPixels(float dp) {
        float inPixels = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                MyApplication.context.getResources().getDisplayMetrics()
        );
        return Math.round(inPixels);
    }
}
