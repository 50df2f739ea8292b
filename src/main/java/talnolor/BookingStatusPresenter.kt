package talnolor

import android.view.View

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import de.talnolor.spf.R
import de.talnolor.spf.ui.BookingStatusView

internal open class BookingStatusPresenter(
    private val statusView: BookingStatusView
) {

    /**
     * A null bookingStatusData leaves state, code and additional all null, so both text views end
     * up hidden unless an override maps null inputs to a resource.
     */
    fun bind(bookingStatusData: BookingStatusData?) {

        val bookingState = bookingStatusData?.state
        val additionalCode = bookingStatusData?.code
        val additionalInfo = bookingStatusData?.additional

        statusView.stateText?.let { stateText ->

            val stateTextRes = getStateIconRes(bookingState, additionalCode).let {
                // Non-zero means a subclass or the default produced a state text, so its color and
                // compound icon apply.
                if (it != 0) {
                    // Runs before the drawable is set so overrides can color the view first.
                    applyStateColor(bookingState, additionalCode)
                    stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        getCompoundIconRes(additionalCode), 0, 0, 0
                    )
                    it
                } else {
                    // Clears any icon left by a previous bind, since recycled views keep their
                    // drawables.
                    stateText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, 0, 0
                    )
                    // The fallback text; its color result is computed but not applied to the view.
                    getBookingStateText(bookingState).apply {
                        getBookingStateColor(bookingState)
                    }
                }
            }

            // Zero from both the hook and the fallback means no known state, so the view is hidden
            // and emptied rather than showing stale text.
            if (stateTextRes == 0) {
                stateText.text = ""
                stateText.visibility = View.GONE
            } else {
                stateText.setText(stateTextRes)
                stateText.visibility = View.VISIBLE
            }
        }

        // Subtitle depends only on the raw code and the additional string, never on the booking
        // state.
        statusView.additionalText?.let { statusTextView ->

            getSubtitleRes(additionalCode, additionalInfo).let {
                // Zero is the default result, so without an override the subtitle is always
                // hidden.
                if (it == 0) {
                    statusTextView.text = ""
                    statusTextView.visibility = View.GONE
                } else {
                    statusTextView.setText(it)
                    statusTextView.visibility = View.VISIBLE
                }
            }

        }

    }

    /**
     * Determine the state text to display, possibly depending on [rawCode]. If 0 is returned,
     * the generic state text is used and statusView.stateText will have no drawables set.
     *
     * @param state The booking state
     * @param rawCode The raw code, if provided
     * @return The state text or 0 if not found
     */
    open fun getStateIconRes(state: BookingState?, rawCode: String?): Int {
        return getBookingStateText(state)
    }

    /**
     * Determine the state color for the statusView. Called only if [getStateIconRes] returned
     * a resource.
     *
     * @param bookingState The booking state
     * @param rawCode The raw code, if provided
     */
    open fun applyStateColor(bookingState: BookingState?, rawCode: String?) {
        getBookingStateColor(bookingState)
    }

    /**
     * Returns a resource for the icon on the left side of the status text view.
     *
     * Default value is 0, which results in no icon being displayed.
     *
     * @param statusCode The current status code
     * @return A drawable resource id (or 0)
     */
    @DrawableRes
    open fun getCompoundIconRes(statusCode: String?): Int = 0

    /**
     * Determine the message to display as subtitle in case of known [rawCode].
     *
     * @param rawCode The raw code, if provided
     * @param additional The additional String, provided outside of [BookingState]
     * @return The subtitle or 0 if not found
     */
    @StringRes
    open fun getSubtitleRes(rawCode: String?, additional: String?): Int = 0

    /**
     * Static lookups shared with callers that only hold a BookingState; both return 0 for null or
     * unmapped states.
     */
    companion object {

        /**
         * Determine the state text in case of generic [BookingState].
         *
         * @param state The booking state
         * @return The current state or 0 if not found
         */
        @JvmStatic
        @StringRes
        fun getBookingStateText(state: BookingState?): Int = when (state) {
            BookingState.UNKNOWN -> R.string.haf_booking_state_common_unknown
            BookingState.COMMITTED -> R.string.haf_booking_state_common_not_used
            BookingState.USED -> R.string.haf_booking_state_common_in_use
            BookingState.ENDED -> R.string.haf_booking_state_common_usage_ended
            BookingState.PRICE_AVAILABLE -> R.string.haf_booking_state_common_usage_ended_and_price_available
            BookingState.CANCELED -> R.string.haf_booking_state_common_usage_canceled
            else -> 0
        }

        /**
         * Determine the state color in case of generic [BookingState].
         *
         * @param state The booking state
         * @return The current state color or 0 if not found
         */
        @JvmStatic
        @ColorRes
        fun getBookingStateColor(state: BookingState?): Int = when (state) {
            // ENDED, PRICE_AVAILABLE, CANCELED and UNKNOWN share the medium color; only COMMITTED
            // and USED stand out.
            BookingState.UNKNOWN -> R.color.haf_booking_state_medium
            BookingState.COMMITTED -> R.color.haf_booking_state_yellow
            BookingState.USED -> R.color.haf_booking_state_green
            BookingState.ENDED -> R.color.haf_booking_state_medium
            BookingState.PRICE_AVAILABLE -> R.color.haf_booking_state_medium
            BookingState.CANCELED -> R.color.haf_booking_state_medium
            else -> 0
        }

    }
}
