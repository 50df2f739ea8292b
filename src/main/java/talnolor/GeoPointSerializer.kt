/*
 * Serializes GeoPoint through a surrogate. Values are converted to GeoPointSurrogate and written
 * with that type's serializer, then read back the same way. The surrogate's descriptor is used as
 * this serializer's own.
 */
package talnolor

import de.talnolor.data.GeoPoint
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object GeoPointSerializer : KSerializer<GeoPoint> {
	override val descriptor: SerialDescriptor = GeoPointSurrogateSerializer.INSTANCE.descriptor

	override fun serialize(
		encoder: Encoder,
		value: GeoPoint,
	) {
		encoder.encodeSerializableValue(
			GeoPointSurrogateSerializer.INSTANCE,
			GeoPointSurrogate(value.longitude, value.latitude),
		)
	}

	override fun deserialize(decoder: Decoder): GeoPoint {
		val surrogate = decoder.decodeSerializableValue(GeoPointSurrogateSerializer.INSTANCE)
		return GeoPoint(surrogate.latitude, surrogate.longitude)
	}
}
