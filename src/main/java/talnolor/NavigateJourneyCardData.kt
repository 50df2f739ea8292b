package talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import de.talnolor.data.Stop
import de.talnolor.spf.R
import de.talnolor.utils.StringUtils
import de.talnolor.utils.StyledLineResourceProvider
import de.talnolor.utils.Text

/**
 * [NavigationCard] for a ride on a public transport journey: section [sectionIndex] of [connection], which must be
 * a [JourneySection].
 */
class NavigateJourneyCardData(
    connection: Connection,
    sectionIndex: Int,
    navigationProgress: LiveData<NavigationProgress>
) : NavigationCard(connection, sectionIndex, navigationProgress) {

    /** The journey ridden. */
    val journeySection: JourneySection = connection.getSection(sectionIndex) as JourneySection

    /**
     * The stops of the ride: those of a planned section, else (a stored one) those the section keeps, its JSON read as a
     * stop list (the journey's whole sequence is stored only when it was loaded).
     */
    val stopSequence: JourneyWithAttributes get() = (journeySection as? ConnectionJourney)?.sectionStops ?: StopList((journeySection as JsonSection).json)

    /** The name of the stop where the ride starts. */
    val locationText: String get() = departureStop.location.name

    val product: JourneySection get() = journeySection

    val destination: String? get() = journeySection.destination

    val departureStop: Stop get() = journeySection.departureStop

    val arrivalStop: Stop get() = journeySection.arrivalStop

    /** The messages of the ride. */
    val messages: MessageList get() = journeySection

    fun getJourneyInfo(): JourneySection = journeySection

    fun getResourceProvider(context: Context): StyledLineResourceProvider = StyledLineResourceProvider.forDetails(context, journeySection as ConnectionSection)

    /** The platform of the departure (or, with false, of the arrival) of the ride; empty when unknown. */
    fun getPlatformText(departure: Boolean): Text = StringUtils.formatPlatform(
        if (departure) departureStop.departurePlatform else arrivalStop.arrivalPlatform,
        R.string.haf_platform_format
    )

    override fun buildHeadline(progress: NavigationProgress): Text =
        StringUtils.getConSectionHeaderText(journeySection) ?: Text.FromString("")
}
