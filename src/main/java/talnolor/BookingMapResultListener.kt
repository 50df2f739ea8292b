/*
 * Receives fragment results and passes a Location to the callback only when the request key is the
 * booking map screen's and the parcel under its coordinates key yields one.
 */
package talnolor

import de.talnolor.data.Location
import android.os.Bundle
import de.talnolor.utils.JsonParcel
import kotlinx.serialization.json.Json

class BookingMapResultListener(private val callback: (Location) -> Unit) : ResultListener {

    override fun onResult(result: Bundle, requestKey: String) {
        // Results for any other request key are dropped without reading the bundle.
        if (requestKey != "BookingMapScreen.fragment_result") {
            return
        }
        val serializer = Location.serializer()
        val parcel = result.getParcelable<JsonParcel>("BookingMapScreen.result_coordinates")
        // The payload may carry the location directly or as JSON to be decoded
        val locationResult = parcel?.let {
            when (val content = it.content) {
                is JsonParcel.Payload.FromGsonable -> content.data as Location
                is JsonParcel.Payload.FromSerializableX<*> -> content.data as Location
                is JsonParcel.Payload.FromBundle -> content.json?.let { json -> Json.decodeFromString(serializer, json) }
            }
        }
        // A missing parcel, or a bundle payload without JSON, gives null, and the callback is
        // skipped.
        locationResult?.let(callback)
    }
}
