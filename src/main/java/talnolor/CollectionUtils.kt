package talnolor

import android.os.Bundle
import androidx.core.os.bundleOf

/**
 * Small list and bundle helpers the planner code calls as `CollectionUtils.x(...)`.
 */
object CollectionUtils {

    /**
     * A new list of the elements of [first], then those of [second]; a null list counts as empty.
     */
    @JvmStatic
    fun <T> concat(first: Collection<T>?, second: Collection<T>?): MutableList<T> {
        val result = ArrayList<T>((first?.size ?: 0) + (second?.size ?: 0))
        first?.let { result.addAll(it) }
        second?.let { result.addAll(it) }
        return result
    }

    /**
     * The first element of [list], or null for a null or empty list.
     */
    @JvmStatic
    fun <T> firstOrNull(list: List<T>?): T? = list?.firstOrNull()

    /**
     * A bundle of the given key/value pairs (values of the types [bundleOf] takes).
     */
    @JvmStatic
    fun toBundle(vararg entries: Pair<String, Any?>): Bundle = bundleOf(*entries)
}
