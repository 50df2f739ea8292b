/*
 * Records a push message received for a subscription id.
 */
package de.talnolor.data

import talnolor.TalnolorDateTime

data class PushEvent (val aboId: String, val received: TalnolorDateTime, val message: String) {

    var id: Int = 0

    var timestamp: TalnolorDateTime? = null

    /**
     * The event is new when no timestamp is set or the timestamp is strictly earlier than
     * received. Equal times count as already seen.
     */
    val isNew: Boolean get() {
        return timestamp == null || timestamp!!.toEpochMillis() < received.toEpochMillis()
    }

}
