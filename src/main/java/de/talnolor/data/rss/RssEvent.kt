package de.talnolor.data.rss

import talnolor.TalnolorDateTime

/**
 * Dates are TalnolorDateTime values; only visitDate may be null.
 */
data class RssEvent(
    val id: String,
    val message: String,

    val receivedDate: TalnolorDateTime,

    val relevantDate: TalnolorDateTime,

    val visitDate: TalnolorDateTime?,

    val pushId: String,

    val channelId: String
)
