package talnolor

import android.app.Activity

/**
 * Applies the application theme to an activity, keeping the attributes the activity's own theme
 * and overlays already set.
 */
object ThemeApplier {
    @JvmStatic
    fun apply(activity: Activity) {
        val appTheme = activity.applicationInfo.theme
        if (appTheme != 0) {
            activity.theme.applyStyle(appTheme, false)
        }
    }
}
