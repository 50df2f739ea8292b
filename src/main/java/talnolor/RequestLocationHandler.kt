package talnolor

import de.talnolor.data.Location

/**
 * Puts the locations picked for the start (result id 100) and target (result id 200) fields into
 * the shared connection request, and keeps which of the two fields has the focus.
 */
class RequestLocationHandler(private val requestHolder: Mapper<ConnectionRequest>) {

    /**
     * The focused field by its result id; the start field has the focus at first.
     */
    var focusedField: Int = 100

    fun setLocation(location: Location?, resultId: Int) {
        val request = requestHolder.get()
        when (resultId) {
            100 -> request.start = location
            200 -> request.target = location
            else -> return
        }
        requestHolder.set(request)
    }
}
