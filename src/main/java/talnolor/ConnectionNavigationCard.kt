/*
 * Describes one section of a connection for navigation. The card can widen to include a check-in
 * footway directly before it and a check-out footway directly after it. These neighbours set
 * startIndex, endIndex and the extra header texts, and the first journey section after the card
 * supplies the stop. The headline is chosen on each progress update from the section's footway
 * type and its position in the connection.
 */
package talnolor

import androidx.lifecycle.LiveData

import de.talnolor.data.TalnolorDataTypes.IVGisType
import de.talnolor.data.Stop
import de.talnolor.spf.R
import de.talnolor.utils.StringUtils
import de.talnolor.utils.Text
import de.talnolor.utils.Text.FromResource

/**
 * [NavigationCard] for a section of a connection. Depending on the content of the parent [Connection]
 * and the [sectionIndex] the title of the card and the previous and next indices are adjusted.
 */
class ConnectionNavigationCard(
        connection: Connection,
        sectionIndex: Int,
        navigationProgress: LiveData<NavigationProgress>
) : NavigationCard(connection, sectionIndex, navigationProgress) {

    /**
     * Scans only the sections after this one and keeps the first JourneySection. With sectionIndex
     * 2 of 6 sections it checks 3, 4 and 5, and the result is null for the last section or when no
     * journey follows.
     */
    val journeyConSection: JourneySection? = (sectionIndex + 1 until connection.sectionCount)
            .map(connection::getSection)
            .filterIsInstance(JourneySection::class.java)
            .firstOrNull()

    val journeySection: JourneySection? = journeyConSection
    val stop: Stop? = journeySection?.departureStop

    /**
     * Only a FootwaySection of type CHECKIN directly before this section counts; any other
     * neighbour, or being the first section, gives null.
     */
    val precedingIvSection: FootwaySection? = if (sectionIndex != 0) {
        (connection.getSection(sectionIndex - 1) as? FootwaySection)?.let {
            if (it.type != IVGisType.CHECKIN) null else it
        }
    } else null

    val precedingHeaderText = precedingIvSection?.let { StringUtils.getConSectionHeaderText(it) }

    /**
     * Mirrors the check-in rule: the next section must be a CHECKOUT footway, and the last section
     * never has one.
     */
    val followingIvSection = if (sectionIndex != (connection.sectionCount - 1))
        (connection.getSection(sectionIndex + 1) as? FootwaySection)?.let {
            if (it.type != IVGisType.CHECKOUT) null else it
        }
    else null

    val followingHeaderText = followingIvSection?.let { StringUtils.getConSectionHeaderText(it) }

    val hasPreceding = precedingIvSection != null

    val hasFollowing = followingIvSection != null

    val isJourneyOnly = journeySection != null && precedingIvSection == null && followingIvSection == null

    /**
     * A linked check-in or check-out section is covered by this card too, otherwise the
     * defaults of NavigationCard apply.
     */
    override val startIndex: Int = if (hasPreceding) sectionIndex - 1 else super.startIndex

    /**
     * For example, sectionIndex 3 with a check-out at 4 gives endIndex 4.
     */
    override val endIndex: Int = if (hasFollowing) sectionIndex + 1 else super.endIndex

    /** The section of this card. */
    val section: ConnectionSection
        get() = connection.getSection(sectionIndex)

    /** The name of the place where the section starts. */
    val location: String
        get() = section.departureStop.location.name

    /**
     * isWalkOrTransfer is tested first, so this throws IllegalArgumentException unless the section
     * is a FootwaySection. After that, the first and last sections use the section header text and
     * every other section uses the change headline.
     */
    override fun buildHeadline(progress: NavigationProgress): Text {
        val distance = StringUtils.getFormattedDistance(section.distance)

        return when {
            isWalkOrTransfer -> FromResource(R.string.haf_navigate_card_walk_head, distance, durationText())
            sectionIndex == 0 || sectionIndex == (connection.sectionCount - 1) -> // is departure or destination
                StringUtils.getConSectionHeaderText(section) ?: Text.FromString("")

            else -> FromResource(R.string.haf_navigate_card_change_head, distance, durationText())
        }
    }

    private fun durationText(): FromResource {
        // A duration of -1 is shown as 0. 60 seconds or more use SHORT, so 45 s is formatted
        // NORMAL and 120 s SHORT.
        val durationSeconds = if (section.duration == -1) 0 else section.duration

        return FromResource(R.string.haf_navigate_card_head_duration_format, StringUtils.formatDurationPdb(
                durationSeconds,
                if (durationSeconds >= 60) StringUtils.DurationFormatType.SHORT
                else StringUtils.DurationFormatType.NORMAL
        ))
    }

    val currentIvSection: FootwaySection
        get() = section as? FootwaySection
                ?: throw IllegalArgumentException("section $sectionIndex is not an IV section")

    val isWalkOrTransfer: Boolean
        get() = currentIvSection.type.let { it === IVGisType.WALK || it === IVGisType.TRANSFER }
}
