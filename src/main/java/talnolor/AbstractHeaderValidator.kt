package talnolor

import java.util.ArrayList
import java.util.Collections
import io.ktor.util.StringValues
import io.ktor.util.StringValuesBuilder

/**
 * The [size] argument is not used.
 */
open class AbstractHeaderValidator(@Suppress("UNUSED_PARAMETER") size: Int) : StringValuesBuilder {
    /**
     * caseInsensitiveName always reports true; how keys are matched is left to NormalizedKeyMap.
     */
    val valuesMap: MutableMap<String, MutableList<String>> = NormalizedKeyMap()

    /**
     * The entry set is read-only, but each entry's value is the stored mutable list.
     */
    override val entries: Set<Map.Entry<String, List<String>>> get() = Collections.unmodifiableSet(valuesMap.entries)

    override fun names(): Set<String> = valuesMap.keys

    override val caseInsensitiveName: Boolean get() = true

    override val isEmpty: Boolean get() = valuesMap.isEmpty()

    override fun getValues(name: String): List<String>? = valuesMap[name]

    override fun contains(name: String): Boolean = name in valuesMap

    override fun clear() = valuesMap.clear()

    /**
     * If validateValue throws partway, values added before it stay. Empty values still register
     * the name with an empty list.
     */
    override fun appendAll(name: String, values: Iterable<String>) {
        val list = getOrCreateValues(name)
        for (value in values) {
            validateValue(value)
            list.add(value)
        }
    }

    /**
     * Append all entries from [stringValues] into this.
     */
    fun appendAllFrom(stringValues: StringValues) {
        stringValues.forEach { name, values -> appendAll(name, values) }
    }

    /**
     * Returns the first value for the given [name], or null if there is none
     */
    fun getJoinedValue(name: String): String? = getValues(name)?.firstOrNull()

    /**
     * Returns a [MutableList] of string values for a given [name] or creates an empty one if no values found.
     * Put the created mutable list into this map if no previous value found.
     */
    fun getOrCreateValues(name: String): MutableList<String> = valuesMap.getOrPut(name) {
        // validateName runs only when the name is new, and a throw leaves nothing stored.
        ArrayList<String>().also { validateName(name) }
    }

    /**
     * Removes all values for the given [name]
     */
    fun remove(name: String) {
        valuesMap.remove(name)
    }

    fun set(name: String, value: String) {
        // Validated before the list is touched, so a rejected value keeps the old values.
        validateValue(value)

        val list = getOrCreateValues(name)
        list.clear()
        list += value
    }

    fun append(name: String, value: String) {
        validateValue(value)
        getOrCreateValues(name).also { it += value }
    }

    /**
     * Hook to be used by implementation to validate name
     */
    @Suppress("UNUSED_PARAMETER")
    open fun validateName(name: String) = Unit

    /**
     * Hook to be used by implementation to validate value
     */
    @Suppress("UNUSED_PARAMETER")
    open fun validateValue(value: String) = Unit
}
