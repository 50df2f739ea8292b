/*
 * Exposes a ViewGroup's views as a Sequence. Each iterator call creates a new ViewGroupIterator.
 */
package talnolor

import android.view.View
import android.view.ViewGroup

class ViewGroupViewSequence(private val group: ViewGroup) : kotlin.sequences.Sequence<View> {

    override fun iterator(): Iterator<View> {
        return ViewGroupIterator(group)
    }
}
