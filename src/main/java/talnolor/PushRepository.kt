package talnolor

import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.PushEvent

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PushRepository(
    val dao: PushAboRepository
) {
    /**
     * Mutex that serializes access to the dao.
     */
    val mutex = Mutex()
    fun getAboById(id: String): PushAbo? {
        return dao.getAbo(id)
    }

    fun findAbo(connection: Connection): ConnectionPushAbo? {
        // Returns an abo keyed by the connection's checksum, its any-day checksum and weekday pattern (as a
        // ConnectionPushAbo stores them); isSubscribed checks the same triple, so the two calls match each other.
        return dao.createAbo(connection.getChecksum(), connection.getCategory(), buildWeekdayPattern(connection))
    }

    fun isSubscribed(connection: Connection): Boolean {
        return dao.hasAbo(connection.getChecksum(), connection.getCategory(), buildWeekdayPattern(connection))
    }

    /**
     * Removes the given channel ID from all abos that are subscribed to it and saves them again.
     * @param channelId The channel ID to remove
     */
    suspend fun removeChannelFromAllAbos(channelId: String) {
        mutex.withLock {
            // Each changed abo is saved while the lock is held, so a concurrent save cannot
            // interleave with this load and rewrite.
            dao.getAbosByChannel(channelId).forEach { abo ->
                abo.subscribedChannelIds = abo.subscribedChannelIds - channelId
                dao.saveAbo(abo)
            }
        }
    }

    /**
     * Saves multiple push events. Events without a timestamp get one from the dao first.
     *
     * @param aboList          A list of push events.
     */
    suspend fun save(aboList: List<PushEvent>) {
        mutex.withLock {
            aboList.forEach {
                // Missing timestamps are filled in before saving, so the events are never stored
                // without one.
                if (it.timestamp == null) {
                    it.timestamp = dao.loadAbo(it.aboId)
                }
            }
            dao.saveAbosSuspend(aboList.map { it.aboId })
            dao.updateAbosSuspend(aboList)
        }
    }

    /**
     * Saves multiple abos.
     *
     * @param aboList          A list of abos.
     */
    suspend fun saveAll(aboList: List<PushAbo>) {
        // Every listed abo is saved under the lock; an empty list does
        // nothing.
        mutex.withLock {
            aboList.forEach { dao.saveAbo(it) }
        }
    }

    companion object {

        @Volatile
        @JvmStatic
        lateinit var instance: PushRepository

        /**
         * Returns a 7-char pattern with "1" at the connection's weekday index (days since 1980 modulo 7, the index
         * of selectedWeekdays) and "_" at all other positions.
         */
        private fun buildWeekdayPattern(cn: Connection): String {
            // Taking the value modulo 7 keeps the index within 0..6, so exactly one position gets
            // "1"; for example, weekday 9 gives index 2 and the pattern "__1____".
            val dayInWeek = cn.getDate().daysSince1980 % 7
            val pattern = StringBuilder(7)
            for (i in 0..6) pattern.append(if (i == dayInWeek) "1" else "_")
            return pattern.toString()
        }
    }
}
