package talnolor

/**
 * A [Map] that can create a snapshot of its current state.
 */
public interface SnapshotMap<K, V> : Map<K, V> {

    /**
     * The snapshot's type is left open as Any. Callers must know what it actually is.
     */
    fun snapshot(): Any

}
