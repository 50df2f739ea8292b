package talnolor

import androidx.lifecycle.LifecycleOwner

/** Searches for a text on a map screen; the search runs in the scope of [lifecycleOwner]. */
interface MapSearchController {
    val lifecycleOwner: LifecycleOwner

    /** Searches for [query] and shows what was found. */
    suspend fun search(query: String)
}
