package talnolor

import android.os.Bundle

/**
 * Receives a result that a screen hands back under a request key (see FragmentResultManager).
 */
fun interface ResultListener {
    fun onResult(result: Bundle, requestKey: String)
}
