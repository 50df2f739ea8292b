package talnolor

internal class MapEntry<Key, Value>(public override val key: Key, value: Value) : MutableMap.MutableEntry<Key, Value> {
    public override var value: Value = value
        private set

    /**
     * Returns the value it replaced, as MutableMap.MutableEntry's contract asks.
     */
    public override fun setValue(newValue: Value): Value {
        val oldValue = value
        value = newValue
        return oldValue
    }

    public override operator fun equals(other: Any?): Boolean {
        if (other == null || other !is Map.Entry<*, *>) {
            // incompatible
            return false
        } else {
            return (other.key == key && other.value == value) // compare entries
        }
    }


    override fun hashCode(): Int {
        // Map.Entry's hash, so an equal entry of another map hashes alike; a null key or value
        // counts as 0. Example: key hash 3 and value hash 5 give 6.
        return key.hashCode() xor value.hashCode()
    }


    override fun toString(): String {
        return "$key=$value"
    }

}
