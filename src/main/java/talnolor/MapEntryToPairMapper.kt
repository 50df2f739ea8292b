package talnolor

// Maps a map entry to a MapEntry whose String key is converted by LocationConverter
object MapEntryToPairMapper : Function1<Map.Entry<*, *>, MapEntry<*, *>> {
    /**
     * Non-String or null keys throw; the value is passed through unchanged.
     */
    override fun invoke(entry: Map.Entry<*, *>): MapEntry<*, *> =
        MapEntry(LocationConverter.wrapAsString(entry.key as String), entry.value)
}
