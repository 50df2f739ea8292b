package de.talnolor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.talnolor.common.R;

import talnolor.Message;
import talnolor.NavigationElement;

import java.util.Locale;

/**
 * Utility class for image-related operations or conversions.
 */
public class ImageUtils {

    /**
     * Gets an icon resource id by the icon name of the message.
     */
    public static int getMessageIconResIdByType(final Context context, final Message message) {
        String iconName = null;

        // Without an icon name the null name makes the lookup fall back to the unknown-info
        // drawable.
        if (message != null && message.getIconName() != null) {
            iconName = "haf_" + message.getIconName();
        }

        // fallback to unknown info
        return GraphicUtils.getIconResIdByName(context, iconName, R.drawable.haf_attr_info_unknown);
    }

    /**
     * @see ImageUtils#getMessageIconResIdByType(Context, Message)
     */
    public static Drawable getMessageIconByType(final Context context, final Message message) {
        return GraphicUtils.getDrawableOrNull(context, getMessageIconResIdByType(context, message));
    }

    public static Drawable getNavigationIcon(Context context, NavigationElement navElement) {
        if (navElement.getIconName() != null) {
            // Lower-cased so mixed-case names still match resource names, which are lower case.
            return GraphicUtils.getDrawableByName(context, ("haf_" + navElement.getIconName()).toLowerCase(Locale.ROOT));
        }
        return null;
    }

}
