package talnolor

import android.view.View

/**
 * A screen explaining missing permissions; its button opens the app's system settings from the
 * context of [contentView] (IndexedClickListener case 26).
 */
interface PermissionSettingsFragment {
    val contentView: View?
}
