package talnolor

import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.PushEvent
import talnolor.PushAbo.AboStatus
import kotlinx.coroutines.flow.Flow

interface PushAboRepository {

    object AboSyncJob {

        /**
         * Concatenates the four sources in order without removing duplicates, so an abo found by
         * several sources appears more than once. Each source is awaited one after another.
         */
        suspend fun syncAbos(store: PushAboRepository, variant: String): List<Any?> {
            // Collects the abos of all sources into one list
            val fromPushServer = store.loadAbosSuspend(variant)
            val fromRemote = fromPushServer + store.findConnectionAbosByChannel(variant)
            val fromLoaded = fromRemote + store.refreshAbos(variant)
            return fromLoaded + store.reloadAbosSuspend(variant)
        }

    }

    fun replaceAbos(abos: ArrayList<*>)

    /**
     * The abos of every kind subscribed to the channel, read in one transaction.
     */
    fun getAbosByChannel(aboChannel: String): ArrayList<PushAbo>

    fun getAbo(aboId: String): PushAbo?

    fun observeAbo(aboId: String): Flow<PushAbo?>

    suspend fun refreshAbos(aboChannel: String): List<Any?>

    fun observeAbosByChannel(aboChannel: String): Flow<List<PushAbo>>

    /**
     * The latest read mark (timestamp) of the abo's stored events, or null.
     */
    suspend fun loadAbo(aboId: String): TalnolorDateTime?

    fun isEnabled(): Boolean

    /**
     * Whether a connection abo matches the checksum, or the any-day checksum on the weekdays of
     * the LIKE pattern.
     */
    fun hasAbo(aboChannel: String, resId: String, vo: String): Boolean

    suspend fun saveAbo(abo: PushAbo): Any?

    fun getAllAbos(): ArrayList<*>

    fun observeAllAbos(): Flow<List<PushAbo>>

    fun updateStatus(aboId: String, status: AboStatus)

    /**
     * Deletes all abos and events; returns whether there were abos to delete.
     */
    fun clear(): Boolean

    /**
     * The connection abo that [hasAbo] finds for the same arguments, or null.
     */
    fun createAbo(aboChannel: String, resId: String, vo: String): ConnectionPushAbo?

    fun containsAbo(aboId: String): Boolean

    /**
     * Whether another connection abo than aboId has the checksum or any-day checksum on the same
     * weekdays.
     */
    fun updateAbo(aboId: String, aboChannel: String?, resId: String?, vo: String?): Boolean

    suspend fun deleteAbosByChannel(aboChannel: String): Any?

    fun observeConnectionAbos(): Flow<List<ConnectionPushAbo>>

    fun observeAboChanges(): Flow<List<PushAbo>>

    fun getAboFlow(): Flow<List<PushAbo>>

    fun observeAbosById(id: String): Flow<List<PushAbo>>

    /**
     * The request parameters of the interval abos other than aboId on the same weekdays.
     */
    fun findAbos(aboChannel: String, resId: String?): ArrayList<ConnectionRequest>

    fun observeAboCount(): Flow<Int>

    suspend fun deleteAbo(abo: PushAbo)

    fun removeAbo(aboId: String)

    fun isSyncPending(): Boolean

    suspend fun updateAbosSuspend(aboList: List<*>): Any?

    fun observeAbosByType(type: String): Flow<List<PushAbo>>

    fun removeAbosByChannel(aboChannel: String)

    /**
     * Deletes the events of the given abo ids.
     */
    suspend fun saveAbosSuspend(aboList: List<*>): Any?

    suspend fun findConnectionAbosByChannel(aboChannel: String): List<Any?>

    suspend fun reloadAbosSuspend(aboChannel: String): List<Any?>

    fun hasPendingChanges(): Boolean

    /**
     * Marks the events of the abo as read.
     */
    fun resetAbo(aboId: String?)

    /**
     * Marks all events as read.
     */
    fun reset()

    suspend fun loadAbosSuspend(aboChannel: String): List<Any?>

    fun getAboIds(): List<String>

    fun getMessages(aboId: String): List<PushEvent>

    fun setPauseLimit(aboId: String, pauseLimit: TalnolorDateTime?)

    fun singleAbos(): Flow<List<PushEventSource>>

    fun intervalAbos(): Flow<List<PushEventSource>>

    fun regionAbos(): Flow<List<PushEventSource>>

    fun journeyAbos(): Flow<List<PushEventSource>>

    /**
     * The abos of every kind that have events, with their events.
     */
    val allAboUpdates: Flow<List<PushEventSource>>

    fun watchType0(aboId: String): Flow<PushEventSource?>

    fun watchType1(aboId: String): Flow<PushEventSource?>

    fun watchType2(aboId: String): Flow<PushEventSource?>

    fun watchType3(aboId: String): Flow<PushEventSource?>
}
