/*
 * Holds a left-to-right direction constant of 0 and a helper that returns the layout direction
 * Android derives for a given locale.
 */
package talnolor;

import android.text.TextUtils;

import java.util.Locale;

public final class LocaleHelper {
    public static final int DIRECTION_LTR;

    static {
        DIRECTION_LTR = 0;
        new Locale("", "");
    }

    public static final class LayoutDirectionHelper {
        public static int getLayoutDirection(Locale locale) {
            return TextUtils.getLayoutDirectionFromLocale(locale);
        }
    }
}
