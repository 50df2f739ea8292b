package talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.map

/**
 * The texts of a taxi booking, read from the Gefos request properties of the first offer of
 * [order]; each is null while the order has none.
 */
class TaxiLabelProvider(val context: Context, order: LiveData<TicketRecord>) {

    private val properties: LiveData<GefosOfferRequestProperties?> =
        order.map { it?.order?.items?.firstOrNull()?.offer?.requestProperties as? GefosOfferRequestProperties }

    /** The pick-up time in milliseconds, as text. */
    val dateLive: LiveData<String?> = properties.map { it?.startTime }

    /** The taxi centre that handles the booking. */
    val addressLive: LiveData<String?> = properties.map { it?.centerName }

    val startLive: LiveData<String?> = properties.map { joinAddress(it?.street, it?.city) }

    val targetLive: LiveData<String?> = properties.map { joinAddress(it?.destStreet, it?.destCity) }

    /** The features asked for, e.g. a large-capacity vehicle. */
    val optionsLive: LiveData<String?> = properties.map { props ->
        props?.features?.takeIf { it.isNotEmpty() }?.joinToString(", ", transform = TaxiLabelFunction(this))
    }

    /** The message to the driver. */
    val messageLive: LiveData<String?> = properties.map { it?.message }

    val visibleLive: LiveData<Boolean> = messageLive.map { !it.isNullOrBlank() }

    private fun joinAddress(street: String?, city: String?): String? =
        listOfNotNull(street, city).filter { it.isNotBlank() }.joinToString(", ").ifEmpty { null }
}
