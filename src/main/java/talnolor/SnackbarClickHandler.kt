package talnolor

import android.view.View

/**
 * Actions of snackbars of the request screens, selected by [kind]; 2 asks the station table screen
 * ([target]) for the location permission its current position button needs.
 */
class SnackbarClickHandler(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            else -> {
                val fragment = target as StationTableFragment
                PermissionRequest(
                    fragment.getPermissionsRequest()!!,
                    fragment.locationPermissionChecker!!,
                    PermissionDialogFactory(fragment.context),
                    null
                ).requestWithLifecycle(fragment.viewLifecycleOwner)
            }
        }
    }
}
