/*
 * Builds and checks ColorStateList values for ripple effects. createRippleColor makes a two-entry
 * list whose colors are read through getColorForStateWithAlpha. sanitizeRippleColor replaces a
 * null list. isEnabledAndFocused tests a state array for enabled together with an interaction
 * state.
 */
package talnolor;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

public final class ColorStateListUtils {
    /**
     * In this class only sanitizeRippleColor reads this, to get the color shown while enabled and
     * pressed.
     */
    public static final int[] ENABLED_PRESSED_STATE = {android.R.attr.state_enabled, android.R.attr.state_pressed};
    public static final int[] PRESSED_STATE = {android.R.attr.state_pressed};
    public static final int[] SELECTED_PRESSED_STATE = {android.R.attr.state_selected, android.R.attr.state_pressed};
    public static final int[] SELECTED_STATE = {android.R.attr.state_selected};
    public static final String TAG = ColorStateListUtils.class.getSimpleName();

    /**
     * Selected views get the source's selected-and-pressed color, and every other state falls to
     * StateSet.NOTHING and gets the pressed color; the selected entry must come first because a
     * ColorStateList returns the color of the first matching state set.
     */
    public static ColorStateList createRippleColor(ColorStateList colorStateList) {
        return new ColorStateList(new int[][]{SELECTED_STATE, StateSet.NOTHING}, new int[]{getColorForStateWithAlpha(colorStateList, SELECTED_PRESSED_STATE), getColorForStateWithAlpha(colorStateList, PRESSED_STATE)});
    }

    public static int getColorForStateWithAlpha(ColorStateList colorStateList, int[] states) {
        // A null list yields color 0; a source alpha of 100 becomes 200, while 200 becomes 255
        // rather than 400.
        int colorForState = colorStateList != null ? colorStateList.getColorForState(states, colorStateList.getDefaultColor()) : 0;
        // Doubles the alpha of the state color, capped at fully opaque
        return ColorAlphaHelper.withAlpha(colorForState, Math.min(Color.alpha(colorForState) * 2, 255));
    }

    public static ColorStateList sanitizeRippleColor(ColorStateList colorStateList) {
        if (colorStateList != null) {
            // The warning is logged only on API 27 and below, and the list is returned unchanged
            // either way.
            if (Build.VERSION.SDK_INT <= 27 && Color.alpha(colorStateList.getDefaultColor()) == 0 && Color.alpha(colorStateList.getColorForState(ENABLED_PRESSED_STATE, 0)) != 0) {
                Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
            }
            return colorStateList;
        }
        // A null input becomes a single-color list of 0, so callers never receive null.
        return ColorStateList.valueOf(0);
    }

    /**
     * True only when the array holds state_enabled and at least one of focused, pressed or
     * hovered; an empty array gives false.
     */
    public static boolean isEnabledAndFocused(int[] states) {
        boolean enabled = false;
        boolean interacted = false;
        for (int state : states) {
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            } else if (state == android.R.attr.state_focused || state == android.R.attr.state_pressed || state == android.R.attr.state_hovered) {
                interacted = true;
            }
        }
        return enabled && interacted;
    }
}
