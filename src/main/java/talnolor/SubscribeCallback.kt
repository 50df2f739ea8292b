package talnolor

/**
 * Hears how one push subscription request goes: started, stored, or failed with a message for the user.
 */
interface SubscribeCallback {
    fun onStart()

    fun onSuccess()

    fun onError(message: CharSequence)
}
