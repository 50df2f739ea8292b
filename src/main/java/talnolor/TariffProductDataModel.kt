package talnolor

import de.talnolor.data.TalnolorDataTypes.TicketingLibraryType
import kotlinx.serialization.Serializable
import java.util.Date

/**
 * The data of a ticket product that a ticketing library needs to show or sell it, read by
 * [TariffProductDataWrapper]. [path] is the sales outlet path, [reconstructionKey] the raw sales
 * outlet id and [service] the ticketing service.
 */
@Serializable
data class TariffProductDataModel(
    val requiredLibrary: TicketingLibraryType,
    val quantity: Int = 1,
    val productIdentifier: String? = null,
    val productOwnerIdentifier: String? = null,
    @Serializable(with = DateSerializer::class)
    val validityBegin: Date? = null,
    val customerTypeIdentifier: String? = null,
    val comfortLevelIdentifier: String? = null,
    val tariffLevelIdentifier: String? = null,
    val tariffZoneIdentifiers: List<String> = emptyList(),
    val startLocation: TariffLocationDataModel? = null,
    val viaLocation: TariffLocationDataModel? = null,
    val destinationLocation: TariffLocationDataModel? = null,
    val price: Int = 0,
    val currency: String? = null,
    val isFlatFare: Boolean = false,
    val path: String? = null,
    val reconstructionKey: String? = null,
    val service: String? = null
) {
    /** A product known only by its sales outlet [path] and id. */
    constructor(requiredLibrary: TicketingLibraryType, path: String?, reconstructionKey: String?, service: String?) :
        this(requiredLibrary, quantity = 1, path = path, reconstructionKey = reconstructionKey, service = service)
}
