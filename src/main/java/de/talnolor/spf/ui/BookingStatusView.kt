/*
 * Compound view for a booking's state. It inflates its layout into itself as a vertical
 * LinearLayout and exposes the state and additional text views for callers to fill. showError sets
 * only the state line.
 */
package de.talnolor.spf.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import de.talnolor.spf.R

class BookingStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    val stateText: TextView
    val additionalText: TextView

    init {
        orientation = LinearLayout.VERTICAL

        // The layout is attached to this view, so the findViewById calls below can find its
        // children right away.
        inflate(context, R.layout.haf_view_booking_state, this)
        stateText = findViewById(R.id.booking_state_text)
        additionalText = findViewById(R.id.booking_state_additional)
    }

    /** Shows [message] as the state, without additional text. */
    fun showError(message: String?) {
        stateText.text = message
        // GONE also removes the view's space, so the state line stands alone.
        additionalText.visibility = GONE
    }
}
