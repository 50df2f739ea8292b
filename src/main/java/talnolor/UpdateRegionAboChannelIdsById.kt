package talnolor

/**
 * Unlike =, IS also matches a row whose id is NULL.
 */
class UpdateRegionAboChannelIdsById(database: en2) : mv2(database) {
    override fun b(): String {
        return "UPDATE region_abo SET subscribedChannelIds = ? WHERE id is ?"
    }
}
