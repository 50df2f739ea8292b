package talnolor

/** Told when a job has finished. */
fun interface CompletionListener {
    fun onDone()
}
