/*
 * Converts MapMode to and from MapModeSurrogate, so the wire format is defined by the surrogate's
 * fields. Decoding reads a full surrogate first, then either returns a mode already registered in
 * the shared common map or builds a new MapMode field by field. Encoding copies every field into a
 * surrogate.
 */
package de.talnolor.maps.pojo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object MapModeSerializer : KSerializer<MapMode> {
    /**
     * Keyed by id and shared by every decode; this object only reads it, so a reference resolves
     * only if its id was stored here beforehand.
     */
    val common = mutableMapOf<String, MapMode>()

    /**
     * Reusing the surrogate's descriptor keeps the declared schema identical to what serialize and
     * deserialize actually write and read.
     */
    override val descriptor: SerialDescriptor = MapModeSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): MapMode {
        val surrogate = decoder.decodeSerializableValue(MapModeSurrogate.serializer())
        // An ID-only entry with an unknown id falls through and becomes a new MapMode built from
        // the surrogate's other values. A registered entry comes back as the same shared instance,
        // and because MapMode's properties are mutable, a change to it is seen by every holder.
        if (surrogate.hasOnlyID() && common.containsKey(surrogate.id)) {
            return common.getValue(surrogate.id)
        }
        return MapMode(
            id = surrogate.id,
            nameKey = surrogate.nameKey,
            name = surrogate.name,
            previewImageName = surrogate.previewImageName,
            styleUrl = surrogate.styleUrl,
            urls = surrogate.urls,
            retinaUrls = surrogate.retinaUrls,
            hosts = surrogate.hosts,
            systemModeMap = surrogate.systemModeMap,
            systemModeSatellite = surrogate.systemModeSatellite,
            noticeKey = surrogate.noticeKey,
            notice = surrogate.notice,
            offlineSupport = surrogate.offlineSupport,
            boundingBox = surrogate.boundingBox,
            boundingBoxMax = surrogate.boundingBoxMax,
            alpha = surrogate.alpha,
            availableInStyle = surrogate.availableInStyle,
            minZoomlevel = surrogate.minZoomlevel,
            maxZoomlevel = surrogate.maxZoomlevel
        )
    }

    override fun serialize(encoder: Encoder, value: MapMode) {
        val surrogate = MapModeSurrogate(
            id = value.id,
            nameKey = value.nameKey,
            name = value.name,
            previewImageName = value.previewImageName,
            styleUrl = value.styleUrl,
            urls = value.urls,
            retinaUrls = value.retinaUrls,
            hosts = value.hosts,
            systemModeMap = value.systemModeMap,
            systemModeSatellite = value.systemModeSatellite,
            noticeKey = value.noticeKey,
            notice = value.notice,
            offlineSupport = value.offlineSupport,
            boundingBox = value.boundingBox,
            boundingBoxMax = value.boundingBoxMax,
            alpha = value.alpha,
            availableInStyle = value.availableInStyle,
            minZoomlevel = value.minZoomlevel,
            maxZoomlevel = value.maxZoomlevel
        )
        encoder.encodeSerializableValue(MapModeSurrogate.serializer(), surrogate)
    }
}
