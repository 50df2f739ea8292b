package talnolor

import androidx.activity.ComponentActivity

/**
 * Controls the date and time of the connection request screen: it writes the chosen time and the
 * departure/arrival mode through [Builder.timeViewModel].
 */
class RequestTimeController(builder: Builder) {

    class Builder(val activity: ComponentActivity) {
        var screen: BaseFragment? = null
        var viewModel: ConnectionRequestViewModel? = null
        var timeViewModel: ConnectionRequestListener? = null
        var optionsDialogProvider: RequestActionCallback? = null
        var isCompactStyle: Boolean = false
    }

    private val timeViewModel: ConnectionRequestListener = requireNotNull(builder.timeViewModel) { "timeViewModel must be set" }

    val timeConfig = TimeConfig()

    /**
     * Sets the request time; null stands for "now".
     */
    fun setTime(time: TalnolorDateTime?) {
        timeViewModel.setRequestTime(time)
    }

    /**
     * Goes back to a departure search at the current time.
     */
    fun reset() {
        timeViewModel.setDeparture(true)
        timeViewModel.setRequestTime(null)
    }

    inner class TimeConfig {
        /**
         * The time a reset starts from: the chosen request time, or now when none is chosen.
         */
        fun getResetTime(): TalnolorDateTime = timeViewModel.getRequestTime() ?: TalnolorDateTime()
    }
}
