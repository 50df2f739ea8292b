/*
 * Writes a GeoPoint as two ints, latitudeE6 then longitudeE6, and reads them back in the same
 * order. The descriptor declares no elements.
 */
package talnolor

import de.talnolor.data.GeoPoint
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class GeoPointSerializer : KSerializer<GeoPoint> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("GeoPoint")

    override fun deserialize(decoder: Decoder): GeoPoint {
        // Latitude must be decoded first to mirror serialize, or the coordinates would be swapped.
        val lat = decoder.decodeInt()
        val lon = decoder.decodeInt()
        return GeoPoint(lat, lon)
    }

    override fun serialize(encoder: Encoder, value: GeoPoint) {
        encoder.encodeInt(value.latitudeE6)
        encoder.encodeInt(value.longitudeE6)
    }
}
