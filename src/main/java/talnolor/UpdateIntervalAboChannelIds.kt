package talnolor

/**
 * Sets subscribedChannelIds on every interval_abo row; one argument, no filter.
 */
class UpdateIntervalAboChannelIds(database: en2) : mv2(database) {
    override fun b(): String {
        return "UPDATE interval_abo SET subscribedChannelIds = ?"
    }
}
