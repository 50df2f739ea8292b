package de.talnolor.data.rss

import android.content.Context
import de.talnolor.common.R
import de.talnolor.utils.extension.getDateString
import de.talnolor.utils.extension.getTimeString
import de.talnolor.utils.millisToZonedDateTime
import talnolor.RssImage
import java.io.Serializable
import java.time.ZonedDateTime

/**
 * one item in a rss channel
 */
data class RssItem @JvmOverloads constructor(
    var id: String = "",
    var channelId: String = "",
    var title: String = "",
    var link: String = "",
    var description: String = "",
    var publishDate: Long = 0L,
    var image: RssImage? = null,
    var category: String = "",
    var readDate: Long? = null
) : Serializable {

    /**
     * Checks if an item is considered as empty, based on some attributes of this item
     * @return true if this item is considered empty
     */
    fun isEmpty() = title.isEmpty() && description.isEmpty()

    /**
     * Checks if an item has been read at or after its publish date.
     * @return True if the read date is not before the publish date, false otherwise
     */
    fun isVisited() = (readDate ?: -1) >= publishDate

    /**
     * formats the items publishDate as date and time string
     * @param context the apps context
     * @return the formatted date and time, or null if no publish date is set
     */
    fun formatPublishDate(context: Context): CharSequence? {
        // Zero or a negative value counts as no publish date, so null is returned instead of a
        // formatted date.
        return if (publishDate > 0) {
            val zone = getPubDateAsZonedDateTime()
            context.getString(
                R.string.haf_news_datetime_format,
                zone.getDateString(context, suppressExtras = true),
                zone.getTimeString(context)
            )
        } else null
    }

    fun getDescriptionAsHtml(context: Context): String {
        // A description that already starts with "<html>" is used as is; anything else is wrapped
        // in the haf_rss_html_tag template.
        return if (description.startsWith("<html>")) description
        else context.getString(
            R.string.haf_rss_html_tag,
            description
        )
    }

    /**
     * Interprets publishDate as epoch milliseconds.
     */
    fun getPubDateAsZonedDateTime(): ZonedDateTime {
        return publishDate.millisToZonedDateTime()
    }
}
