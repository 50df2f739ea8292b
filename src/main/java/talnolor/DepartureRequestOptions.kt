/*
 * Keeps one shared set of RequestOptions for the station table, wrapped by BaseRequestOptions and
 * saved to the store under storeKey. Setters go through modify, and getters read request directly.
 * applyTabSettings forces the departure flag onto a tab that the STATION_TABLE_TABS config lists.
 * The companion init restores the saved options when the instance is first created.
 */
package talnolor

class DepartureRequestOptions : BaseRequestOptions<RequestOptions>(RequestOptions(), { RequestOptions(it) }, "AbfahrtRequest"), Resettable, ConnectionRequestListener {

    override fun setRequestTime(station: TalnolorDateTime?) {
        modify { setRequestTime(station, false) }
    }

    // Returns the stored time wrapped in a new TalnolorDateTime, or null when no time is set.
    override fun getRequestTime(): TalnolorDateTime? = request.requestTime?.let { TalnolorDateTime(it) }

    override fun setDeparture(departureMode: Boolean) {
        modify { this.isDeparture = departureMode }
    }

    override fun isDeparture(): Boolean = request.isDeparture

    override fun applyTabSettings(value: RequestOptions) {
        // Example: isDeparture is true but the config lacks DEPARTURE, so the flag becomes false
        // and the method returns without checking ARRIVAL. With a null config the flag simply
        // flips, because null?.contains is never true.
        if (value.isDeparture) {
            if (BaseRequestOptions.config().getStringOrDefault("STATION_TABLE_TABS", null)?.contains("DEPARTURE") != true) {
                value.isDeparture = false
                return
            }
        }
        if (!value.isDeparture) {
            if (BaseRequestOptions.config().getStringOrDefault("STATION_TABLE_TABS", null)?.contains("ARRIVAL") != true) {
                value.isDeparture = true
            }
        }
    }

    override fun persistOptions(rp: RequestOptions) {
        val tab = BaseRequestOptions.config().getString("STATIONTABLE_REQUEST_OPTIONS_PERSIST", "OFF")
        // Only the setting ALL passes 0 to serialize. Every other value, including the OFF
        // default, passes 1024.
        val str = if (tab == "ALL") {
            rp.serialize(0)
        } else {
            rp.serialize(1024)
        }
        store.putString(storeKey, str)
    }

    companion object {
        @JvmField
        val instance = DepartureRequestOptions()

        // Restores the stored options; only the tab settings and the station survive unless all options are persisted.
        init {
            val string = instance.store.getString(instance.storeKey)
            val deserialize: RequestOptions? = if (string == null) {
                null
            } else {
                RequestParams.deserialize(RequestOptions::class.java, string) as RequestOptions?
            }
            val string2 = BaseRequestOptions.config().getString("STATIONTABLE_REQUEST_OPTIONS_PERSIST", "OFF")
            // ALL and WITHOUT_DIRECTION reuse the whole deserialized object. Any other setting
            // discards it here.
            var requestOptions: RequestOptions? = if (string2 == "ALL" || string2 == "WITHOUT_DIRECTION") {
                deserialize
            } else {
                null
            }
            if (requestOptions == null) {
                requestOptions = RequestOptions()
            }
            // This runs only when fresh options were created even though stored ones exist, and it
            // copies just start and the request time across.
            if (!(deserialize == null || requestOptions === deserialize)) {
                requestOptions.start = deserialize.start
                requestOptions.setRequestTime(deserialize.requestTime, false)
            }
            // The departure flag is turned on whatever the stored value was.
            requestOptions.isDeparture = true
            BaseRequestOptions.keepOptions(requestOptions)
            instance.setOptions(requestOptions)
        }
    }
}
