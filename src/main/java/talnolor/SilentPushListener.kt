package talnolor

/**
 * Hears a push subscription made in the background, without telling the user: start, success and
 * failure are all ignored.
 */
class SilentPushListener : SubscribeCallback {
    override fun onStart() {
    }

    override fun onSuccess() {
    }

    override fun onError(message: CharSequence) {
    }
}
