package talnolor

/**
 * A container whose toggle click goes to [listener], when one is set (IndexedClickListener case 12).
 */
class ToggleContainer {
    var listener: Listener? = null

    fun interface Listener {
        fun onToggled()
    }
}
