package talnolor

/**
 * Writes the stay duration picked for via [index] into [requestParams] and hands the changed
 * request to the view model of [fragment].
 */
class DurationChangeListener(
    private val requestParams: ConnectionRequest,
    private val index: Int,
    private val fragment: ProfilesFragment,
) : DurationPickerDialog.OnDurationChangedListener {
    override fun onDurationChanged(newDuration: Int) {
        requestParams.viaDurations[index] = newDuration
        fragment.viewModel.setParams(requestParams)
    }
}
