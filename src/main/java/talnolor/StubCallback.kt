package talnolor

/** The work of a deferred action, run by [call]. */
fun interface StubCallback {
    fun call()
}
