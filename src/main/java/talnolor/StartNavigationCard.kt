/*
 * Builds the start card of a connection's navigation: it hands index 0 and the progress LiveData
 * to NavigationCard, keeps the departure location's name, and words its headline by how many days
 * ahead the first section's departure lies.
 */
package talnolor

import androidx.lifecycle.LiveData

import de.talnolor.spf.R
import de.talnolor.utils.CalendarUtils
import de.talnolor.utils.Text
import de.talnolor.utils.extension.DateTimeExt
import de.talnolor.utils.extension.getDateText

/**
 * ConnectionNavigation Card for the Start.
 */
class StartNavigationCard(
    connection: Connection,
    navigationProgress: LiveData<NavigationProgress>
) : NavigationCard(connection, 0, navigationProgress) {

    /**
     * Read once when the card is built, so it does not follow later changes to the connection.
     */
    val locationName: String = connection.departure.location.name
    /**
     * -1 for both indices means this card covers no section range.
     */
    override val startIndex = -1
    override val endIndex = -1

    override fun buildHeadline(progress: NavigationProgress): Text {
        // Today is the reference the day difference is taken against.
        val today = TalnolorDateTime()
        // Day numbers are subtracted, so a departure tomorrow at 00:10 gives 1 even if it is only
        // minutes away; a past departure gives a negative value.
        val diffDays = CalendarUtils.getSectionCalendar(connection, connection.getSection(0), true).daysSince1980 -
                today.daysSince1980
        // The text picked below is always wrapped in the same headline resource.
        return Text.FromResource(
            R.string.haf_navigate_card_start_head_wrapper,
            when (diffDays) {
                // Today, so only the time is shown, without a date.
                0 ->
                    Text.FromResource(
                        R.string.haf_navigate_card_start_head_time,
                        DateTimeExt.getTimeText(
                            CalendarUtils.getSectionCalendar(connection, connection.getSection(0), true).dateTime
                        )
                    )

                // Negative differences and those above 7 fall through to the other-day text.
                1 ->
                    Text.FromResource(
                        R.string.haf_navigate_card_start_head_tomorrow,
                        CalendarUtils.getSectionCalendar(connection, connection.getSection(0), true).dateTime.getDateText(),
                    )

                in 2..7 ->
                    Text.FromResource(
                        R.string.haf_navigate_card_start_head_same_week,
                        CalendarUtils.getSectionCalendar(connection, connection.getSection(0), true).dateTime.getDateText(),
                    )

                else ->
                    Text.FromResource(
                        R.string.haf_navigate_card_start_head_on_other_day,
                        CalendarUtils.getSectionCalendar(connection, connection.getSection(0), true).dateTime.getDateText(),
                    )
            }
        )
    }

}
