package talnolor

/**
 * Callbacks of a request that answers without a result.
 */
interface RequestCallbacks {
    /** Told that the request went through. */
    fun interface OnSuccessListener {
        fun onSuccess()
    }
}
