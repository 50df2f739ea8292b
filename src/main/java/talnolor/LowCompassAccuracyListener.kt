/*
 * Shows a one-time warning dialog when the compass reports accuracy -1, 0 or 1, then clears the
 * owner's flag, so later low readings show nothing until the flag is set again.
 */
package talnolor

import androidx.appcompat.app.AlertDialog
import de.talnolor.android.map.R
import de.talnolor.positioning.BearingProvider

class LowCompassAccuracyListener(val owner: FollowCurrentPositionHandler) : BearingProvider.CompassAccuracyListener {
    override fun onCompassAccuracyChanged(accuracy: Int) {
        owner.run {
            if (!showAccuracyWarning) return
            // Higher values pass silently and leave the flag set.
            if (accuracy == -1 || accuracy == 0 || accuracy == 1) {
                AlertDialog.Builder(context).run {
                    setMessage(R.string.haf_low_compass_accuracy)
                    setPositiveButton(R.string.haf_ok, DialogButtonListener(0))
                    show()
                }
                showAccuracyWarning = false
            }
        }
    }
}
