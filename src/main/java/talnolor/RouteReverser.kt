/*
 * Reverses a connection request in place. Origin and destination swap, and stop locations are
 * reversed together with their indices. Via locations are reversed, and the via and alternative
 * via lists trade places before `refresh`.
 */
package talnolor

object RouteReverser : (ConnectionRequest) -> Unit {
    override fun invoke(request: ConnectionRequest) {
        var tmp = request.origin
        request.origin = request.destination
        request.destination = tmp
        var i = 0
        var j = request.stopLocations.size - 1
        // Two-pointer swap: with 5 stops, pairs (0,4) and (1,3) swap and index 2 stays put.
        // `stopIndices` must be at least as long as `stopLocations`.
        while (i < j) {
            tmp = request.stopLocations[i]
            request.stopLocations[i] = request.stopLocations[j]
            request.stopLocations[j] = tmp

            val tmpIndex = request.stopIndices[i]
            request.stopIndices[i] = request.stopIndices[j]
            request.stopIndices[j] = tmpIndex

            i++
            j--
        }
        i = 0
        j = request.viaLocations.size - 1
        while (i < j) {
            tmp = request.viaLocations[i]
            request.viaLocations[i] = request.viaLocations[j]
            request.viaLocations[j] = tmp
            i++
            j--
        }
        val temp = request.viaList
        request.viaList = request.altViaList
        request.altViaList = temp
        request.refresh()
    }
}
