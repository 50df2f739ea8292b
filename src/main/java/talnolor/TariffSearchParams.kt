package talnolor

import androidx.lifecycle.MutableLiveData
import de.talnolor.data.Location

/**
 * The editable parameters of a tariff search, started from the parameters of a
 * [TariffSearchFilter]: start and destination given by the filter (in location id form), the
 * date (null for "now") and the tariff context.
 */
class TariffSearchParams(params: Map<String, String?>) {
    val origin = MutableLiveData<Location?>(Location.deserialize(params["sFltr"]))
    val destination = MutableLiveData<Location?>(Location.deserialize(params["zFltr"]))
    val date = MutableLiveData<TalnolorDateTime?>(null)
    var tariffContext: String? = params["trfCtx"]

    /** The date of the search, as the date pickers set it. */
    val requestTime: MutableLiveData<TalnolorDateTime?>
        get() = date

    /** The date of the search, as the now button sets it (null for "now"). */
    val nowMode: MutableLiveData<TalnolorDateTime?>
        get() = date

    /** The destination, as the target's location search sets it. */
    val targetLocation: MutableLiveData<Location?>
        get() = destination
}
