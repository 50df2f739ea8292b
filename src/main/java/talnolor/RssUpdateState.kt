/*
 * States of an RSS update: idle, finished with channel data, or an error that aborts unless abort
 * is false.
 */
package talnolor

sealed class RssUpdateState {
    object RssUpdateIdle : RssUpdateState()

    data class RssUpdateFinished(val data: List<RssChannelWithItems>) : RssUpdateState()

    data class RssUpdateError(
        val message: CharSequence,
        val channelId: String? = null,
        val abort: Boolean = true
    ) : RssUpdateState()
}
