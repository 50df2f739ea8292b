/*
 * Builds one settings row per permission group, each a ShowPermissionButton showing an icon,
 * title, description and the group's current grant state. During construction each group is
 * scanned for its first recognized permission, which decides the row's texts and icon; groups
 * without one produce no row. Each item holds a permission state that the bound button observes,
 * so state changes reach the view while the lifecycle owner is active. Taps are forwarded to
 * onPermissionChanged with the row's item, and the listener decides what happens next.
 */
package talnolor

import android.Manifest
import android.content.Context
import android.os.Build
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.spf.R
import de.talnolor.ui.view.ShowPermissionButton
import de.talnolor.utils.PermissionUtils

class PermissionAdapter(
    val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    permissionGroup: List<Array<String>>
) : RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder>() {

    class PermissionViewHolder(val buttonView: ShowPermissionButton) :
        RecyclerView.ViewHolder(buttonView)

    /**
     * Rows in the order of the given groups, holding only groups that produced an item; its size
     * is the item count.
     */
    val items = ArrayList<PermissionItem>()
    /**
     * Shared across all groups, so at most one storage row appears, even when the read and write
     * storage permissions sit in different groups.
     */
    private var hasStorageItem = false

    /**
     * Called with the tapped row's item; while it is null, taps do nothing.
     */
    var onPermissionChanged: ((PermissionItem) -> Unit)? = null

    init {
        for (permissions in permissionGroup) {
            var item: PermissionItem? = null

            // Stops at the first permission that yields an item; an unrecognized permission, or
            // one that yields null, lets the scan move on to the next entry of the group. For
            // example, [POST_NOTIFICATIONS, CAMERA] below Android 13 falls through to the camera
            // row.
            for (permission in permissions) {
                item = when (permission) {
                    Manifest.permission.ACCESS_FINE_LOCATION -> {
                        // From Android 10 (Q) on, the two state label resources chosen below
                        // switch from on/off to always/never.
                        val isPermissionBackgroundAvailable =
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

                        PermissionItem(
                            context.getString(R.string.haf_settings_permissions_name_location),
                            ContextCompat.getDrawable(
                                context,
                                de.talnolor.android.R.drawable.haf_ic_location
                            ),
                            context.getString(R.string.haf_settings_permissions_location_descr),
                            if (isPermissionBackgroundAvailable)
                                R.string.haf_settings_permissions_always else R.string.haf_settings_permissions_on,
                            if (isPermissionBackgroundAvailable)
                                R.string.haf_settings_permissions_never else R.string.haf_settings_permissions_off
                        )
                    }

                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                        // A second storage permission, in this group or a later one, yields null,
                        // so the scan continues with the remaining permissions.
                        if (hasStorageItem) {
                            null
                        } else {
                            hasStorageItem = true
                            PermissionItem(
                                context.getString(R.string.haf_settings_permissions_name_storage),
                                ContextCompat.getDrawable(
                                    context,
                                    de.talnolor.android.R.drawable.haf_ic_storage
                                ),
                                context.getString(R.string.haf_settings_permissions_storage_descr),
                                "permission-storage"
                            )
                        }
                    }

                    Manifest.permission.POST_NOTIFICATIONS -> {
                        // Notifications are a runtime permission only from Android 13 (TIRAMISU);
                        // on older versions no row is built from this entry.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                            null
                        } else {
                            PermissionItem(
                                context.getString(R.string.haf_settings_push),
                                ContextCompat.getDrawable(
                                    context,
                                    de.talnolor.android.R.drawable.haf_ic_settings_push
                                ),
                                context.getString(R.string.haf_settings_push_description),
                                "permission-push"
                            )
                        }
                    }

                    Manifest.permission.READ_PHONE_STATE -> {
                        PermissionItem(
                            context.getString(R.string.haf_settings_permissions_name_phone_state),
                            ContextCompat.getDrawable(
                                context,
                                de.talnolor.android.R.drawable.haf_ic_phone
                            ),
                            context.getString(R.string.haf_settings_permissions_phone_state_descr),
                            "permission-phonestate"
                        )
                    }

                    Manifest.permission.CAMERA -> {
                        PermissionItem(
                            context.getString(R.string.haf_settings_permissions_name_camera),
                            ContextCompat.getDrawable(
                                context,
                                de.talnolor.android.R.drawable.haf_ic_camera
                            ),
                            context.getString(R.string.haf_settings_permissions_camera_descr),
                            "permission-camera"
                        )
                    }

                    Manifest.permission.ACTIVITY_RECOGNITION -> {
                        PermissionItem(
                            context.getString(R.string.haf_settings_permissions_name_physical_activity),
                            ContextCompat.getDrawable(
                                context,
                                de.talnolor.android.R.drawable.haf_ic_activity
                            ),
                            context.getString(R.string.haf_settings_permissions_physical_activity_descr),
                            "permission-physical-activity"
                        )
                    }

                    Manifest.permission.READ_CONTACTS -> {
                        PermissionItem(
                            context.getString(R.string.haf_settings_permissions_name_contacts),
                            ContextCompat.getDrawable(
                                context,
                                de.talnolor.android.R.drawable.haf_ic_contacts
                            ),
                            context.getString(R.string.haf_settings_permissions_contacts_descr),
                            "permission-contacts"
                        )
                    }

                    else -> null
                }
                if (item != null) {
                    break
                }
            }

            if (item != null) {
                // The item keeps the whole group, not only the permission that matched, and its
                // initial state is computed from all of them.
                item.permissionNames = permissions
                item.permissionState.value =
                    PermissionUtils.getPermissionsState(context, permissions)
                items.add(item)
            }
        }

        // the last item shows no divider
        items.lastOrNull()?.isLast = true
    }


    override fun getItemCount(): Int = items.size

    /**
     * Fills the recycled button from the item at this position and attaches its state observer and
     * click listener.
     */
    override fun onBindViewHolder(holder: PermissionViewHolder, position: Int) {
        val item = items[position]

        val buttonView = holder.buttonView
        buttonView.setIcon(item.icon)
        buttonView.setTitle(item.title)
        buttonView.setDescription(item.description)

        // The observer is bound to lifecycleOwner, so the button follows later state changes of
        // the item without a new bind.
        item.permissionState.observe(lifecycleOwner) {
            buttonView.setPermissionState(item, it)
        }

        // Only the final row, marked at the end of construction, hides its divider.
        buttonView.setDividerVisible(!item.isLast)

        holder.itemView.setOnClickListener {
            onPermissionChanged?.let { listener ->
                listener.invoke(item)
            }
        }
    }

    /**
     * Creates the button in code rather than from a layout, stretched to the list width and as
     * tall as its content.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermissionViewHolder {
        val buttonView = ShowPermissionButton(parent.context)
        buttonView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return PermissionViewHolder(buttonView)
    }
}
