/*
 * Builds a styled product icon; when the first styling leaves the text color at zero, the icon is
 * styled again with the default signet text color from resources.
 */
package de.talnolor.utils;

import android.content.Context;

import de.talnolor.common.R;
import de.talnolor.data.StyledProductIcon;

import talnolor.ColorResources;

public final class ProductResourceProviderKt {
    public static final StyledProductIcon _access$initStyle(Context context, StyledProductIcon icon) {
        StyledProductIcon.Companion companion = StyledProductIcon.Companion;
        StyledProductIcon styledIcon = companion.createStyled(companion, icon, null, null, null, 1022);
        // A text color of 0 counts as unusable, and nulling the result sends it to the fallback
        // below.
        if (styledIcon.textColor == 0) {
            styledIcon = null;
        }
        if (styledIcon == null) {
            // Fall back to the default signet text color
            styledIcon = companion.createStyled(companion, icon,
                    ColorResources.Impl.getColor(context, R.color.haf_product_signet_text), null, null, 1014);
        }
        return styledIcon;
    }
}
