package talnolor

import android.app.Dialog
import de.talnolor.reviews.view.SmartReviewView

/** Closes the review [dialog] once the review has been answered (state 8, given). */
class ReviewStateListener(private val dialog: Dialog) : SmartReviewView.StateChangedListener {
    override fun onStateChanged(state: Int) {
        if (state == 8) {
            dialog.dismiss()
        }
    }
}
