/*
 * Presents a single footway section as a complete Connection with exactly one section. Departure
 * and arrival stops, duration and distance are read from the section once at construction.
 * Messages and the GIS type come from the section. Most other accessors return fixed neutral
 * values: no title, date or tariff, zero changes, -1 transfers and changeover, a constant id, and
 * not bookable.
 */
package talnolor

import de.talnolor.data.TalnolorDataTypes.Alternatives
import de.talnolor.data.TalnolorDataTypes.ChangeRating
import de.talnolor.data.TalnolorDataTypes.ConnectionErrorType
import de.talnolor.data.TalnolorDataTypes.ConnectionGisType
import de.talnolor.data.TalnolorDataTypes.IVGisType
import de.talnolor.data.TalnolorDataTypes.ProblemState
import de.talnolor.data.TalnolorDataTypes.ReservationState
import de.talnolor.data.TalnolorDataTypes.SubscriptionState
import de.talnolor.data.Stop

internal class SingleSectionConnection(section: FootwaySection) : Connection {
    /**
     * Stored under the general ConnectionSection type, so getGisType has to check and cast back to
     * FootwaySection.
     */
    private val section: ConnectionSection = section
    private val departureStop: Stop = section.departureStop
    private val arrivalStop: Stop = section.arrivalStop
    /**
     * A section duration of -1 is reported as 0, and any other value passes through unchanged.
     */
    private val duration: Int = if (section.duration == -1) 0 else section.duration
    private val distance: Int = section.distance

    override fun getMessage(item: Int): Message = section.getMessage(item)

    override fun getMessageCount(): Int = section.getMessageCount()

    override fun getTitle(): String? = null

    override fun getChangeCount(): Int = 0

    /**
     * Transfers and changeover are reported as -1, while getChangeCount reports 0.
     */
    override fun getTransferCount(): Int = -1

    override fun getChangeover(): Int = -1

    /**
     * The index is ignored, so every index returns the one section.
     */
    override fun getSection(index: Int): ConnectionSection? = section

    override fun getSectionCount(): Int = 1

    override fun getDepartureStop(): Stop = departureStop

    override fun getArrivalStop(): Stop? = arrivalStop

    /**
     * The id is the same constant for every instance, whatever the section.
     */
    override fun getId(): String? = "MASTERCON-0"

    override fun getReconstructionKey(): String? = null

    override fun getOperationDays(): OperationDay? = null

    override fun getPlatformCount(): Int = 0

    override fun getGisType(): ConnectionGisType? {
        // The field is always set from a FootwaySection, so this check passes. The final UNKNOWN
        // return only applies to IV types not listed in the when.
        if (section is FootwaySection) {
            val section: FootwaySection = this.section as FootwaySection
            return when (section.getType()) {
                IVGisType.PARKRIDE -> ConnectionGisType.PARKRIDE
                IVGisType.WALK -> ConnectionGisType.WALKONLY
                // Kiss-and-ride, taxi and car all collapse into CARONLY.
                IVGisType.KISSRIDE, IVGisType.TAXI, IVGisType.CAR -> ConnectionGisType.CARONLY
                IVGisType.BIKE -> ConnectionGisType.BIKEONLY
                else -> ConnectionGisType.UNKNOWN
            }
        }
        return ConnectionGisType.UNKNOWN
    }

    /**
     * A new EcoValue is created on each call.
     */
    override fun getRealtimeInfo(): EcoValue? = EcoValue()

    override fun getCategory(): String? = null

    override fun getDuration(): Int = duration

    override fun getDistance(): Int = distance

    override fun getDate(): TalnolorDateTime? = null

    override fun getChangeRating(): ChangeRating? = ChangeRating.IMPOSSIBLE

    override fun getTimeline(): JourneyInfo? = null

    override fun getProblemState(): ProblemState? = null

    override fun hasProblem(): Boolean = false

    override fun isPartial(): Boolean = false

    /**
     * The tariff is discarded, so getTariff keeps returning null.
     */
    override fun setTariff(tariff: Tariff?) {}

    override fun getTariff(): Tariff? = null

    override fun getAlternatives(): Alternatives? = Alternatives.NO_ALTERNATIVE

    override fun getSubscriptionStatus(): SubscriptionState? = SubscriptionState.NO

    override fun getReservationState(): ReservationState? = ReservationState.UNKNOWN

    override fun getErrorType(): ConnectionErrorType? = ConnectionErrorType.OK

    override fun getSubscriptionState(): SubscriptionState? = SubscriptionState.NO

    override fun isBookable(): Boolean = false

    override fun getSectionByKey(key: String?): ConnectionSection? {
        val celle = section.getSectionKey()
        // A section with a null key matches nothing, including a null argument.
        return if (celle != null && celle == key) {
            section
        } else {
            null
        }
    }
}
