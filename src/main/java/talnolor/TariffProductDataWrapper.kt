/*
 * Adapts a tariff product model to the TariffProductData interface by forwarding each getter to
 * the matching model property. It adds no logic or defaults, so nulls and values pass through
 * unchanged. Every read goes to the model at call time, and nothing is cached.
 */
package talnolor

import de.talnolor.data.TalnolorDataTypes.TicketingLibraryType
import de.talnolor.data.TariffProductData
import java.util.Date

class TariffProductDataWrapper(tariffProductData: TariffProductDataModel) : TariffProductData {

    /**
     * Public so callers can reach the model directly. The getters below read from this same
     * instance.
     */
    @JvmField
    val data: TariffProductDataModel = tariffProductData

    override fun getComfortLevelIdentifier(): String? {
        return data.comfortLevelIdentifier
    }

    override fun getCurrency(): String? {
        return data.currency
    }

    override fun getCustomerTypeIdentifier(): String? {
        return data.customerTypeIdentifier
    }

    override fun getDestinationLocation(): TariffLocation? {
        return data.destinationLocation
    }

    override fun getPath(): String? {
        return data.path
    }

    /**
     * Price and quantity are non-null Ints, so the model must supply values for them.
     */
    override fun getPrice(): Int {
        return data.price
    }

    override fun getProductIdentifier(): String? {
        return data.productIdentifier
    }

    override fun getProductOwnerIdentifier(): String? {
        return data.productOwnerIdentifier
    }

    override fun getQuantity(): Int {
        return data.quantity
    }

    override fun getReconstructionKey(): String? {
        return data.reconstructionKey
    }

    override fun getService(): String? {
        return data.service
    }

    override fun getStartLocation(): TariffLocation? {
        return data.startLocation
    }

    override fun getTariffLevelIdentifier(): String? {
        return data.tariffLevelIdentifier
    }

    /**
     * Returns the model's list itself; the wrapper makes no copy.
     */
    override fun getTariffZoneIdentifiers(): List<String> {
        return data.tariffZoneIdentifiers
    }

    override fun getValidityBegin(): Date? {
        return data.validityBegin
    }

    override fun getViaLocation(): TariffLocation? {
        return data.viaLocation
    }

    override fun isFlatFare(): Boolean {
        return data.isFlatFare
    }

    override fun requiredLibrary(): TicketingLibraryType {
        return data.requiredLibrary
    }
}
