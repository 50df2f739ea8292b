/*
 * Sets a view's tooltip text through View.setTooltipText.
 */
package talnolor;

import android.view.View;

public final class TooltipHelper {
    public static void setTooltip(View view, CharSequence text) {
        view.setTooltipText(text);
    }
}
