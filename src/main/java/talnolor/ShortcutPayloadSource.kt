package talnolor

/**
 * Gives the payload stored with a shortcut candidate: the serialized request the shortcut opens.
 */
fun interface ShortcutPayloadSource {
    fun getPayload(): String?
}
