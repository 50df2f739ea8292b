package talnolor

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import de.talnolor.spf.R
import de.talnolor.utils.Text

/**
 * One card of the navigation pager: section [sectionIndex] of [connection], with a head line that
 * follows [navigationProgress].
 */
abstract class NavigationCard(
    val connection: Connection,
    val sectionIndex: Int,
    val navigationProgress: LiveData<NavigationProgress>,
) {
    /** First and last progress step the card covers. */
    open val startIndex: Int = sectionIndex
    open val endIndex: Int = sectionIndex

    /** The messages shown on the card: those of its section. */
    val journeyInfos: ConnectionSection get() = connection.getSection(sectionIndex.coerceAtLeast(0))

    /** The head line of the card, built anew for every progress. */
    val journeyData: LiveData<Text> by lazy { navigationProgress.map { buildHeadline(it) } }

    abstract fun buildHeadline(progress: NavigationProgress): Text

    /** The head colour: the completed colour once the progress has passed the card. */
    fun getHeadColor(context: Context, progress: NavigationProgress?): Int =
        ContextCompat.getColor(
            context,
            if (progress != null && progress.progress > endIndex) R.color.haf_navigation_head_complete else R.color.haf_primary
        )
}
