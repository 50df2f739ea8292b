/*
 * Copies entitlements from a remote service into the local TicketStorage. synchronize first checks
 * a config flag. It then reads a device id from a key-value store and a core id from SpfService.
 * Next it fetches the entitlement list inside synchronizeRunner.joinPreviousOrRun. A successful
 * fetch goes to setEntitlementsList on the IO dispatcher, which turns each entitlement into a
 * ticket and replaces the stored set. parseTimestamp converts the entitlement's offset date-time
 * strings into epoch milliseconds for the ticket fields.
 */
package talnolor

import android.content.Context
import de.talnolor.ticketing.Ticket
import de.talnolor.ticketing.web.TicketStorage
import de.talnolor.utils.concurrency.ControlledRunner
import io.ktor.client.plugins.ResponseException
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EntitlementSynchronizer(
    val context: Context,
    val callbackListener: TicketingResultCallback<String?>? = null,
) {
    /**
     * Used only inside synchronize, for the core id and the entitlement fetch; setEntitlementsList
     * shadows this name with the TicketStorage singleton.
     */
    val storage = SpfService(context)
    val synchronizeRunner = ControlledRunner<Result<Unit>>()
    val deviceIdStore = StorageProvider()

    companion object {
        @JvmStatic
        fun parseTimestamp(actualTimestamp: String?): Long = actualTimestamp?.let {
            DateTimeFormatter.ISO_OFFSET_DATE_TIME.parse(it, ZonedDateTime::from).toInstant().toEpochMilli()
        } ?: 0L
    }

    /**
     * Replaces the stored tickets by the given entitlements; a ticket already stored under the same
     * id keeps its loaded content.
     */
    fun setEntitlementsList(entitlements: MobileEntitlementMetaDataCollection) {
        val storage = TicketStorage.getInstance()
        // Produces one ticket per entitlement, in the same order. A ticket found by id is reused,
        // so only the fields set below are overwritten and its type, status and content remain.
        val tickets = entitlements.entitlements.map { entitlement ->
            (storage.findTicketById(entitlement.id) ?: Ticket().also {
                it.id = entitlement.id
                it.ticketObjectType = Ticket.TicketType.HTML
                it.status = Ticket.State.LOADING
            }).also {
                it.name = entitlement.name
                it.info = entitlement.description
                it.price = entitlement.price
                it.loadURL = entitlement.url
                it.bookingId = entitlement.bookingId
                it.entitlementStatus = entitlement.status
                // Missing timestamps are stored as 0.
                it.purchasedAt = parseTimestamp(entitlement.timeBought)
                it.validFrom = parseTimestamp(entitlement.timeValidStart)
                it.validUntil = parseTimestamp(entitlement.timeValidEnd)
            }
        }
        // An empty entitlement collection passes an empty list here.
        storage.replaceAll(tickets)
    }

    /**
     * Synchronizes the entitlements with the remote storage if it is enabled.
     */
    suspend fun synchronize(): Result<Unit> = if (AppConfig.instance.getBoolean("USE_REMOTE_ENTITLEMENT_STORAGE", false).not()) {
        // With the flag off, or absent since it defaults to false, no request is made and the
        // result is success.
        Result.success(Unit)
    } else {
        val deviceId = (deviceIdStore.store as KeyValueStore).getString("spfDeviceId")

        val coreId = storage.loadCoreId()

        // Either id alone is enough to fetch; with neither there is nothing to query, so this
        // counts as success.
        if (deviceId == null && coreId == null) {
            Result.success(Unit)
        } else {
            synchronizeRunner.joinPreviousOrRun {
                // On success the tickets are written on Dispatchers.IO because setEntitlementsList
                // works synchronously. On NotModified the stored tickets stay as they are.
                storage.getEntitlementList(deviceId, coreId).fold(
                    onSuccess = { entitlements ->
                        withContext(Dispatchers.IO) { setEntitlementsList(entitlements) }
                        Result.success(Unit)
                    },
                    onFailure = { throwable ->
                        val statusCode = (throwable as? ResponseException)?.response?.status

                        if (statusCode == HttpStatusCode.NotModified) {
                            // this status still counts as a successful synchronization
                            Result.success(Unit)
                        } else {
                            // Any other HTTP status, and any exception that is not a
                            // ResponseException, becomes a failed Result.
                            Result.failure(throwable)
                        }
                    }
                )
            }
        }
    }
}
