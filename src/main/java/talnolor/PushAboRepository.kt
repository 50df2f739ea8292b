package talnolor

import de.talnolor.data.ConnectionPushAbo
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

    fun getAbosByChannel(aboChannel: String): ArrayList<*>

    fun getAbo(aboId: String): PushAbo

    fun observeAbo(aboId: String): Flow<PushAbo?>

    suspend fun refreshAbos(aboChannel: String): List<Any?>

    fun observeAbosByChannel(aboChannel: String): Flow<List<PushAbo>>

    suspend fun loadAbo(aboId: String): Any?

    fun isEnabled(): Boolean

    /**
     * An abo is identified by its channel, resId and vo together.
     */
    fun hasAbo(aboChannel: String, resId: String, vo: String): Boolean

    suspend fun saveAbo(abo: PushAbo): Any?

    fun getAllAbos(): ArrayList<*>

    fun observeAllAbos(): Flow<List<PushAbo>>

    fun updateStatus(aboId: String, status: AboStatus)

    fun clear()

    /**
     * Builds a connection abo from channel, resId and vo.
     */
    fun createAbo(aboChannel: String, resId: String, vo: String): ConnectionPushAbo

    fun containsAbo(aboId: String): Boolean

    /**
     * Returns whether the abo identified by aboId was updated.
     */
    fun updateAbo(aboId: String, aboChannel: String, resId: String, vo: String): Boolean

    suspend fun deleteAbosByChannel(aboChannel: String): Any?

    fun observeConnectionAbos(): Flow<List<ConnectionPushAbo>>

    fun observeAboChanges(): Flow<List<PushAbo>>

    fun getAboFlow(): Flow<List<PushAbo>>

    fun observeAbosById(id: String): Flow<List<PushAbo>>

    fun findAbos(aboChannel: String, resId: String): ArrayList<*>

    fun observeAboCount(): Flow<Int>

    suspend fun deleteAbo(abo: PushAbo)

    fun removeAbo(aboId: String)

    fun isSyncPending(): Boolean

    suspend fun updateAbosSuspend(aboList: List<*>): Any?

    fun observeAbosByType(type: String): Flow<List<PushAbo>>

    fun removeAbosByChannel(aboChannel: String)

    suspend fun saveAbosSuspend(aboList: ArrayList<*>): Any?

    suspend fun findConnectionAbosByChannel(aboChannel: String): List<Any?>

    suspend fun reloadAbosSuspend(aboChannel: String): List<Any?>

    fun hasPendingChanges(): Boolean

    fun resetAbo(aboId: String)

    fun reset()
}
