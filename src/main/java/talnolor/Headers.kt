/*
 * Maps header names to lists of values, and prints as "Headers " followed by the entries.
 */
package talnolor

class Headers(values: Map<String, List<String>>) : StringValuesMap(values), HeaderValues {
    override fun toString(): String {
        return StringHelpers.newStringBuilder("Headers ").append(entries()).toString()
    }
}
