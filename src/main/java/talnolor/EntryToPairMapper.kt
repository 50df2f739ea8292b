/*
 * Turns a CaseInsensitiveString-keyed map entry into a MapEntry keyed by the key's content.
 */
package talnolor

internal object EntryToPairMapper : (Map.Entry<CaseInsensitiveString, Any?>) -> MapEntry<String, Any?> {
    override fun invoke(entry: Map.Entry<CaseInsensitiveString, Any?>): MapEntry<String, Any?> {
        return MapEntry(entry.key.content, entry.value)
    }
}
