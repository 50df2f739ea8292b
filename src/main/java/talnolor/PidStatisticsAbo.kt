package talnolor

/**
 * A push subscription on one line, identified by its product id (PID): a statistics subscription with
 * a PID journey filter, optionally limited to a time range on the selected weekdays. [name] is the
 * line's node id in the line web view, which can hold several of these (one per time range).
 */
class PidStatisticsAbo : PushAbo() {

    @JvmField
    var name: String? = null

    /** The product id the subscription filters on. */
    @JvmField
    var pid: String? = null

    /** Start and end of the time range; only the time of day counts. Both null for the whole day. */
    @JvmField
    var start: TalnolorDateTime? = null

    @JvmField
    var end: TalnolorDateTime? = null

    override var id: String = ""

    override fun createCopy(): PushAbo {
        return PidStatisticsAbo().also {
            it.name = name
            it.pid = pid
            it.start = start?.let { time -> TalnolorDateTime(time) }
            it.end = end?.let { time -> TalnolorDateTime(time) }
            copyTo(it)
        }
    }
}
