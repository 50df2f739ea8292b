/*
 * On a duration change, stores it as the via duration at this listener's index and passes the
 * updated request to the owner's presenter.
 */
package talnolor

class ParamUpdateListener(
    private val requestParams: ConnectionRequest,
    private val index: Int,
    private val owner: LocationSearchFragment2
) : Picker.OnDurationChangedListener {
    override fun onDurationChanged(newDuration: Int) {
        requestParams.viaDurations[index] = newDuration
        owner.presenter.updateRequest(requestParams)
    }
}
