package de.talnolor.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * Runtime permissions of the app: which need asking for on this device, which the settings list,
 * and whether a group of them is granted.
 */
object PermissionUtils {

    /** Grant state of a group of permissions: all, some (e.g. location only while in use) or none. */
    enum class PermissionGroupState {
        GRANTED,
        LIMITED,
        REVOKED
    }

    /** The platform's groups of the runtime permissions the settings screen shows. */
    private val PERMISSION_GROUPS = listOf(
        arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        ),
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
        arrayOf(Manifest.permission.READ_PHONE_STATE),
        arrayOf(Manifest.permission.CAMERA),
        arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
        arrayOf(Manifest.permission.READ_CONTACTS)
    )

    /** The API level from which a permission is granted at runtime (all others: from 23 on). */
    private val RUNTIME_SINCE = mapOf(
        Manifest.permission.ACCESS_BACKGROUND_LOCATION to Build.VERSION_CODES.Q,
        Manifest.permission.ACTIVITY_RECOGNITION to Build.VERSION_CODES.Q,
        Manifest.permission.POST_NOTIFICATIONS to Build.VERSION_CODES.TIRAMISU
    )

    /**
     * Whether [permission] must be asked for at runtime: the app declares it and this Android
     * version grants it at runtime.
     */
    @JvmStatic
    fun requiresPermission(context: Context, permission: String): Boolean =
        Build.VERSION.SDK_INT >= (RUNTIME_SINCE[permission] ?: Build.VERSION_CODES.M) &&
            permission in requestedPermissions(context)

    /**
     * Whether a permission result allows notifications; a result without the notification
     * permission means it was not asked for, as this Android version needs no grant. No result
     * (the request was not answered) allows nothing.
     */
    @JvmStatic
    fun hasNotificationPermission(result: Map<String, Boolean>?): Boolean =
        result != null && result[Manifest.permission.POST_NOTIFICATIONS] != false

    /** The groups of runtime permissions the app asks for, each with the members it asks for. */
    @JvmStatic
    fun getDangerousPermissions(context: Context): List<Array<String>> =
        PERMISSION_GROUPS.map { group -> group.filter { requiresPermission(context, it) }.toTypedArray() }
            .filter { it.isNotEmpty() }

    @JvmStatic
    fun getPermissionsState(context: Context, permissions: Array<String>): PermissionGroupState {
        val granted = permissions.count {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        return when (granted) {
            permissions.size -> PermissionGroupState.GRANTED
            0 -> PermissionGroupState.REVOKED
            else -> PermissionGroupState.LIMITED
        }
    }

    private fun requestedPermissions(context: Context): List<String> =
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
            .requestedPermissions?.toList() ?: emptyList()
}
