package talnolor

import de.talnolor.positioning.BearingProvider
import de.talnolor.ui.view.ArrowView
import de.talnolor.utils.CurrentPositionResolver

/**
 * Callback that hands each event on to its target; kind says which call site it stands for:
 * 21 = an [ArrowView] following the bearing to its reference point,
 * 22 = a [CurrentPositionResolver] waiting for the location permissions.
 */
class DelegatingCallback(@JvmField val kind: Int, @JvmField val target: Any?) :
    BearingProvider.BearingChangeListener, PermissionResultListener {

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
}
