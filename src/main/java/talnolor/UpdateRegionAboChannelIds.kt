package talnolor

/**
 * Sets subscribedChannelIds on every region_abo row; one argument, no filter.
 */
class UpdateRegionAboChannelIds(database: en2) : mv2(database) {
    override fun b(): String {
        return "UPDATE region_abo SET subscribedChannelIds = ?"
    }
}
