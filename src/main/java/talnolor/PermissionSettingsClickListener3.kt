package talnolor

import android.content.Context
import android.view.View
import de.talnolor.utils.openSystemPermissionSettingsForApp

class PermissionSettingsClickListener3(val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                // Type 0 quietly does nothing without a view or context.
                if (view != null) {
                    val context: Context? = view.getContext()
                    if (context != null) {
                        context.openSystemPermissionSettingsForApp()
                    }
                }
                return
            }
            else -> {
                // Other types require a view with a context and throw if either is null.
                var context: Context = (view?.getContext()!!)
                context.openSystemPermissionSettingsForApp()
                return
            }
        }
    }
}
