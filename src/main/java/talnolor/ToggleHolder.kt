package talnolor

/**
 * A row holder whose toggle click goes to [listener], when one is set (IndexedClickListener case 13).
 */
class ToggleHolder {
    var listener: ToggleContainer.Listener? = null
}
