package de.talnolor.data.history

import de.talnolor.data.Location
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for locations that falls back to the legacy string form if the structured form can't be decoded
 */
internal class MigratingLocationSerializer : KSerializer<Location> {
    /**
     * Reading the structured form may fail on older stored data, which is then read again as a
     * legacy string. This relies on the decoder allowing a second read after the failed attempt.
     */
    override fun deserialize(decoder: Decoder): Location = try {
        decoder.decodeSerializableValue(Location.serializer())
    } catch (e: SerializationException) {
        val legacyEncodedJsonString = decoder.decodeString()
        Location.parseLegacy(legacyEncodedJsonString)
    }

    /**
     * The descriptor and the writer always use the structured form, so re-saved data moves off the
     * legacy format.
     */
    override val descriptor: SerialDescriptor = Location.serializer().descriptor
    override fun serialize(encoder: Encoder, value: Location) = encoder.encodeSerializableValue(Location.serializer(), value)
}
