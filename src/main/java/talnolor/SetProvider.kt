/*
 * Exposes a set of strings through its single read-only property, values.
 */
package talnolor

interface SetProvider {
    val values: Set<String>
}
