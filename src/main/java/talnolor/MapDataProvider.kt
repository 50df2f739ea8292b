package talnolor

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * A source of items shown on a map (markers, shapes, geometries). Once attached, the provider
 * reports the items to put on the map and to take off it through the two callbacks; [items] holds
 * the items it currently provides.
 */
interface MapDataProvider<T : Any> {
    val items: LiveData<Set<T>>

    fun attach(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        onItemsAdded: (Set<T>) -> Unit,
        onItemsRemoved: (Set<T>) -> Unit
    )

    /** Stops providing; the items provided so far are reported as removed. */
    fun detach()
}
