package talnolor

/**
 * The days a journey or connection runs on: a date range, a bit field with one bit per day of the
 * range (as sent by the server) and a readable description such as "Mon - Fri".
 */
class OperationDay(
    val startDate: TalnolorDateTime?,
    val endDate: TalnolorDateTime?,
    val bitfield: String?,
    val description: String?,
) : java.io.Serializable {

    /** The readable description of the days, empty when there is none. */
    fun text(): String = description ?: ""

    override fun toString(): String = text()
}
