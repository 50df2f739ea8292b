package talnolor

import android.content.Context
import android.os.Build
import de.talnolor.utils.hasPermission

/**
 * The runtime permissions push notifications need: the notification permission, which exists from
 * API 33 on (below that nothing has to be granted).
 */
class PermissionChecker private constructor() {

    fun getPermissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf("android.permission.POST_NOTIFICATIONS")
        } else {
            emptyArray()
        }

    fun hasPermissions(context: Context, permissions: Array<String>): Boolean =
        permissions.all { context.hasPermission(it) }

    companion object {
        @JvmStatic
        val instance = PermissionChecker()
    }
}
