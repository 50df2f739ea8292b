package de.talnolor.location.stationtable

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.launch
import talnolor.StationTableAdapter

/**
 * Brings the time-dependent rows of the board up to date once a minute until [lifecycle] is
 * destroyed.
 */
fun StationTableAdapter.startTicking(lifecycle: Lifecycle) {
    val adapter = this
    lifecycle.coroutineScope.launch { TickerStartCoroutine(lifecycle, adapter).invoke(this) }
}
