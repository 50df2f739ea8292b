/*
 * Reads colors and color state lists from the current theme, and checks that an AppCompat theme is
 * in use. getDisabledColor builds on the other two readers: it takes the disabled color from a
 * stateful list or, failing that, scales the theme color's alpha by a float from the theme.
 * TEMP_STATE_ARRAY is one static single-slot array shared by getThemeColor and
 * getThemeColorStateList. TYPED_VALUE_CACHE keeps one TypedValue per thread.
 */
package talnolor;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.R;

public final class ThemeUtils {
    public static final int[] CHECKED_STATE_SET = new int[]{16842912};
    public static final int[] DISABLED_STATE_SET = new int[]{-16842910};
    public static final int[] EMPTY_STATE_SET = new int[0];
    public static final int[] FOCUSED_STATE_SET = new int[]{16842908};
    public static final int[] PRESSED_STATE_SET = new int[]{16842919};
    /**
     * Each reader overwrites slot 0 with the requested attribute before passing the array to
     * obtainStyledAttributes; the same array serves all calls on all threads.
     */
    public static final int[] TEMP_STATE_ARRAY = new int[1];
    /**
     * Filled lazily in getDisabledColor, so repeated calls on a thread reuse one TypedValue.
     */
    public static final ThreadLocal<TypedValue> TYPED_VALUE_CACHE = new ThreadLocal<>();

    public static void checkAppCompatTheme(Context context, View view) {
        // Only logs an error when the theme lacks the windowActionBar attribute; nothing is
        // thrown, and the TypedArray is recycled either way.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(R.styleable.AppCompatTheme);
        try {
            if (!obtainStyledAttributes.hasValue(R.styleable.AppCompatTheme_windowActionBar)) {
                Log.e("ThemeUtils", "View " + view.getClass() + " is an AppCompat widget that can only be used with a Theme.AppCompat theme (or descendant).");
            }
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    /**
     * Takes the attribute first and the context second, the reverse order of getThemeColor.
     */
    public static int getDisabledColor(int i, Context context) {
        ColorStateList themeColorStateList = getThemeColorStateList(i, context);
        // A stateful list answers for DISABLED_STATE_SET, falling back to its default color when
        // no state matches; a null or stateless list takes the alpha-scaling path below.
        if (themeColorStateList != null && themeColorStateList.isStateful()) {
            return themeColorStateList.getColorForState(DISABLED_STATE_SET, themeColorStateList.getDefaultColor());
        }
        float f;
        TypedValue typedValue = TYPED_VALUE_CACHE.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            TYPED_VALUE_CACHE.set(typedValue);
        }
        // Resolves an attribute given by its raw id, following references; its float value is the
        // factor applied to the alpha.
        context.getTheme().resolveAttribute(16842803, typedValue, true);
        f = typedValue.getFloat();
        int themeColor = getThemeColor(context, i);
        // Example: a theme color with alpha 255 and a factor of 0.5 gives Math.round(127.5) = 128,
        // so the result keeps the RGB with alpha 128.
        return ColorHelper.setAlphaComponent(themeColor, Math.round(((float) Color.alpha(themeColor)) * f));
    }

    public static int getThemeColor(Context context, int i) {
        TEMP_STATE_ARRAY[0] = i;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, TEMP_STATE_ARRAY);
        try {
            // Returns 0 when the theme does not define the attribute.
            int color = obtainStyledAttributes.getColor(0, 0);
            return color;
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    public static ColorStateList getThemeColorStateList(int i, Context context) {
        TEMP_STATE_ARRAY[0] = i;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, TEMP_STATE_ARRAY);
        try {
            // A resource reference is loaded through ContextCompat first. If that yields null, the
            // TypedArray's own list is used, which may also be null.
            if (obtainStyledAttributes.hasValue(0)) {
                int resourceId = obtainStyledAttributes.getResourceId(0, 0);
                if (resourceId != 0) {
                    ColorStateList colorStateList = ContextCompat.getColorStateList(context, resourceId);
                    if (colorStateList != null) {
                        return colorStateList;
                    }
                }
            }
            ColorStateList colorStateList = obtainStyledAttributes.getColorStateList(0);
            return colorStateList;
        } finally {
            obtainStyledAttributes.recycle();
        }
    }
}
