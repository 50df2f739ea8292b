package talnolor

/** Told each new result of a request. */
fun interface ResultObserver {
    fun onResult(result: Any?)
}
