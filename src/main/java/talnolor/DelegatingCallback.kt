package talnolor

import android.app.ProgressDialog
import androidx.activity.result.ActivityResultCallback
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.utils.PermissionUtils
import de.talnolor.utils.TrackingUtils
import de.talnolor.positioning.BearingProvider
import de.talnolor.ui.view.ArrowView
import de.talnolor.utils.CurrentPositionResolver

/**
 * Callback that hands each event on to its target; kind says which call site it stands for:
 * 21 = an [ArrowView] following the bearing to its reference point,
 * 22 = a [CurrentPositionResolver] waiting for the location permissions,
 * 14 = the [RecyclerView] of a [SelectionAdapter], scrolled to the item just selected,
 * 13 = a [PushIntervalFragment] waiting for the notification permission before it subscribes.
 */
class DelegatingCallback(@JvmField val kind: Int, @JvmField val target: Any?) :
    BearingProvider.BearingChangeListener, PermissionResultListener, SelectionAdapter.Callback,
    ActivityResultCallback<Map<String, @JvmSuppressWildcards Boolean>> {

    override fun onBearingChanged(degrees: Float, degreesToTarget: Float) {
        when (kind) {
            // The arrow points at the reference point, so it turns by the bearing to the target.
            21 -> (target as ArrowView).setOrientation(degreesToTarget)
            else -> {}
        }
    }

    override fun onResult(result: PermissionCheckResultMap) {
        when (kind) {
            22 -> (target as CurrentPositionResolver).onPermissionStateChange(result)
            else -> {}
        }
    }

    override fun onActivityResult(result: Map<String, Boolean>) {
        when (kind) {
            13 -> {
                val fragment = target as PushIntervalFragment
                if (PermissionUtils.hasNotificationPermission(result)) {
                    val abo = fragment.viewModel.buildAbo() ?: return
                    // The subscriber is created on first use and then kept on the fragment.
                    val helper = fragment.helper ?: PushAboSubscriber(fragment.requireContext(), fragment)
                    fragment.helper = helper
                    helper.subscribeAbo(abo, ProgressDialogHandler(fragment, ProgressDialog(fragment.requireContext())))
                    // Tracked as 2 for a new subscription and 1 when editing one.
                    TrackingUtils.trackPushEvent(if (!fragment.viewModel.isEditMode) 2 else 1, abo)
                } else {
                    PushAboViews.showPermissionSnackbar(fragment.view)
                }
            }
            else -> {}
        }
    }

    override fun onItemSelected(position: Int) {
        when (kind) {
            14 -> (target as RecyclerView).smoothScrollToPosition(position)
            else -> {}
        }
    }
}
