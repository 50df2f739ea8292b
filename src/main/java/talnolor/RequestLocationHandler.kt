package talnolor

import de.talnolor.data.Location

/**
 * Puts the locations picked for the start (result id 100), target (result id 200), via (300 + slot)
 * and anti-via (400 + slot) fields into the connection request, and keeps which of the start and
 * target fields has the focus.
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
            // The via (300 + slot) and anti-via (400 + slot) fields of the options screen.
            in 300 until 300 + request.vias.size -> request.vias[resultId - 300] = location
            in 400 until 400 + request.antiVias.size -> request.antiVias[resultId - 400] = location
            else -> return
        }
        requestHolder.set(request)
    }
}
