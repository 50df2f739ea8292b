package de.talnolor.utils

import kotlinx.coroutines.delay
import kotlin.time.Duration

/**
 * Runs [block] until it returns true, at most [times] times, waiting [pause] after each attempt that
 * returned false (not after the last one). Returns whether an attempt returned true.
 */
suspend fun doTillItsTrue(times: Int, pause: Duration, block: suspend () -> Boolean): Boolean {
    for (attempt in 1..times) {
        if (block()) {
            return true
        }
        if (attempt < times) {
            delay(pause)
        }
    }
    return false
}
