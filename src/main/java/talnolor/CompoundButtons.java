/*
 * Static helper returning the drawable that a CompoundButton draws as its indicator.
 */
package talnolor;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

public final class CompoundButtons {

    public static Drawable getButtonDrawable(CompoundButton button) {
        return button.getButtonDrawable();
    }
}
