package talnolor;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;

public final class TypefaceUtils {

    /**
     * Applies {@link Configuration#fontWeightAdjustment} of the {@code configuration} to a given
     * typeface.
     *
     * @param configuration   an app's configuration
     * @param typeface a typeface to which the adjustment is applied
     * @return a new typeface adjusted based on the given typeface's weight, or null if not possible
     */
    static public Typeface applyFontWeightAdjustment(Configuration configuration,
            Typeface typeface) {
        // fontWeightAdjustment exists from API 31 on. Returns null when it is undefined or zero,
        // so callers keep their own typeface.
        if (Build.VERSION.SDK_INT >= 31
                && configuration.fontWeightAdjustment != Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED
                && configuration.fontWeightAdjustment != 0) {
            // Clamped to 1..1000. For example, weight 700 with +400 becomes 1000.
            int newWeight = HciConverters.coerceInIntRange(
                    typeface.getWeight() + configuration.fontWeightAdjustment, 1, 1000);
            return Typeface.create(typeface, newWeight, typeface.isItalic());
        }
        return null;
    }
}
