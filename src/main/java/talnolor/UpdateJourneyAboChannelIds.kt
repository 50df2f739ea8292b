package talnolor

/**
 * Sets subscribedChannelIds on every journey_abo row; one argument, no filter.
 */
class UpdateJourneyAboChannelIds(database: en2) : mv2(database) {
    override fun b(): String {
        return "UPDATE journey_abo SET subscribedChannelIds = ?"
    }
}
