package talnolor

import android.view.View
import de.talnolor.utils.LocationUtils

/**
 * Actions of the location search screen. Mode 0 picks the current position as the result (the
 * "current position" entry of the target search), mode 1 asks for the location permission (the
 * snackbar action).
 */
class SearchActionListener(private val fragment: LocationSearchFragment, private val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> fragment.onLocationSelected(LocationUtils.createCurrentPosition(fragment.requireContext()))
            else -> PermissionRequest(
                fragment.getPermissionsRequest()!!,
                fragment.permissionChecker!!,
                PermissionDialogFactory(fragment.context),
                null
            ).requestWithLifecycle(fragment.viewLifecycleOwner)
        }
    }
}
