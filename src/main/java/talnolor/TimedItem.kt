/*
 * List entries that pair a value with a label, text, date, optional icon and priority flag,
 * ordered priority first and then by date.
 */
package talnolor

import android.app.Application
import android.graphics.drawable.Drawable
import de.talnolor.utils.StringUtils
import de.talnolor.utils.extension.DateFormatType

/**
 * Orders items flagged as priority before all others; items of equal priority are ordered by their
 * dates via compareTo.
 */
class TimedItem<T> : Comparable<TimedItem<*>> {
    val label: String
    val text: CharSequence
    val value: T
    val date: TalnolorDateTime
    val priority: Boolean
    val icon: Drawable?

    constructor(
        context: Application,
        value: T,
        itemLabel: String?,
        text: String,
        date: TalnolorDateTime,
        priority: Boolean,
        icon: Drawable?
    ) {
        // With no itemLabel given, the label is built from the date, as the formatted date, then
        // ", ", then the formatted time.
        val label = itemLabel ?: (StringUtils.getNiceDate(
            context,
            date,
            true,
            DateFormatType.NORMAL
        ) + ", " + StringUtils.getNiceTime(context, date))
        this.label = label
        this.priority = priority
        this.text = text
        this.value = value
        this.icon = icon
        this.date = date
    }

    /**
     * Copies every field of other and replaces only the priority.
     */
    constructor(other: TimedItem<T>, priority: Boolean?) {
        this.label = other.label
        this.text = other.text
        this.value = other.value
        this.icon = other.icon
        this.date = other.date
        // A null priority keeps the copied item's own flag.
        this.priority = priority ?: other.priority
    }

    /**
     * Equal priority compares other's date with this one, so newer dates come first: for an
     * earlier A and a later B, A.compareTo(B) is positive.
     */
    override fun compareTo(other: TimedItem<*>): Int = when {
        this.priority && !other.priority -> -1 // this values are before other
        !this.priority && other.priority -> 1 // this values are after other
        else -> other.date.compareTo(date)
    }
}
