package de.talnolor.maps.pojo

import talnolor.BooleanSerializer
import talnolor.BuiltinSerializers
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import talnolor.GeneratedSerializer
import talnolor.Interpolator2
import kotlinx.serialization.KSerializer
import talnolor.PluginGeneratedSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import talnolor.Serializable2
import talnolor.SerializationUtils
import talnolor.StringSerializer
import kotlinx.serialization.UnknownFieldException
import talnolor.m7

/**
 * Every element except name has a default, so a payload needs only "name". The defaults here must
 * match the fallbacks in deserialize and the skip conditions in writeSelf. If one changes without
 * the others, a value that is left out when written comes back different when read.
 */
@Serializable2
data class Map(var livemap: LiveMap? = null, var mobilitymap: MobilityMap? = null, val name: String, val tiltEnabled: Boolean = true, val rotationEnabled: Boolean = true, val locationSearchEnabled: Boolean = true, val settingsScreenEnabled: Boolean = false, val showBoundingBoxEnabled: Boolean = false, val currentPositionEnabled: Boolean = true, val externalProductFilterEnabled: Boolean = false, val showListFlyoutEnabled: Boolean = false, val initialZoomCurrentPositionEnabled: Boolean = true, val modes: List<MapMode> = arrayListOf(), var defaultModeId: String? = null, val materialSwitcherEnabled: Boolean = true, val boundingBox: BoundingBox? = null, val boundingBoxMax: BoundingBox? = null, val reachability: Reachability? = null, val saveSettingsPersistent: Boolean = false, val showTakeMeThere: Boolean = false, val showFavorites: Boolean = false, var networkLayer: NetworkHaitiLayer? = null, val flyoutsInitiallyExpanded: Boolean = false, val longClickEnabled: Boolean = true, val bookTaxiEnabled: Boolean = false, val tripSearchEnabled: Boolean = false, var qrCodeEnabled: Boolean = false, val quickWalkButtonEnabled: Boolean = false, val walkCircles: WalkCircleConf? = null) {
    companion object {
        fun serializer(): KSerializer<Map> = `$serializer`
    }

    /**
     * The element indices 0..28 link the descriptor, childSerializers, the deserialize branches,
     * the bit masks and the writeSelf calls. Adding, removing or reordering a property means
     * renumbering all five together.
     */
    object `$serializer` : GeneratedSerializer<Map> {
        /**
         * The 29 elements use bits 0..28 of an Int mask, with bit 28 = 268435456. That leaves room
         * for three more before the mask overflows into the sign bit and an Int is no longer
         * enough. The second addElement argument marks an element optional, and only "name" passes
         * false.
         */
        override val descriptor = PluginGeneratedSerialDescriptor("de.talnolor.maps.pojo.Map", this, 29).apply {
            addElement("livemap", true)
            addElement("mobilitymap", true)
            addElement("name", false)
            addElement("tiltEnabled", true)
            addElement("rotationEnabled", true)
            addElement("locationSearchEnabled", true)
            addElement("settingsScreenEnabled", true)
            addElement("showBoundingBoxEnabled", true)
            addElement("currentPositionEnabled", true)
            addElement("externalProductFilterEnabled", true)
            addElement("showListFlyoutEnabled", true)
            addElement("initialZoomCurrentPositionEnabled", true)
            addElement("modes", true)
            addElement("defaultModeId", true)
            addElement("materialSwitcherEnabled", true)
            addElement("boundingBox", true)
            addElement("boundingBoxMax", true)
            addElement("reachability", true)
            addElement("saveSettingsPersistent", true)
            addElement("showTakeMeThere", true)
            addElement("showFavorites", true)
            addElement("networkLayer", true)
            addElement("flyoutsInitiallyExpanded", true)
            addElement("longClickEnabled", true)
            addElement("bookTaxiEnabled", true)
            addElement("tripSearchEnabled", true)
            addElement("qrCodeEnabled", true)
            addElement("quickWalkButtonEnabled", true)
            addElement("walkCircles", true)
        }
        /**
         * The order must match the descriptor indices exactly. Index 12 (modes) is the only
         * non-nullable composite element, so a null list is rejected instead of being defaulted.
         */
        override fun childSerializers() = arrayOf<KSerializer<*>>(BuiltinSerializers.getNullable(LiveMap.`$serializer`), BuiltinSerializers.getNullable(MobilityMap.`$serializer`), StringSerializer, BooleanSerializer, BooleanSerializer, BooleanSerializer, BooleanSerializer, BooleanSerializer, BooleanSerializer, BooleanSerializer, BooleanSerializer, BooleanSerializer, m7(MapModeSerializer, 0), BuiltinSerializers.getNullable(StringSerializer), BooleanSerializer, BuiltinSerializers.getNullable(BoundingBoxSerializer), BuiltinSerializers.getNullable(BoundingBoxSerializer), BuiltinSerializers.getNullable(Reachability.`$serializer`), BooleanSerializer, BooleanSerializer, BooleanSerializer, BuiltinSerializers.getNullable(NetworkHaitiLayerSerializer), BooleanSerializer, BooleanSerializer, BooleanSerializer, BooleanSerializer, BooleanSerializer, BooleanSerializer, BuiltinSerializers.getNullable(WalkCircleConf.`$serializer`))
        override fun deserialize(decoder: Decoder): Map {
            val descriptor = descriptor
            val compositeDecoder = decoder.beginStructure(descriptor)
            // The result is ignored, so decoding always goes through the index loop below. This
            // works for both sequential and keyed formats.
            compositeDecoder.decodeSequentially()
            var decoding = true
            // bit n is set once element n has been decoded
            var seen = 0
            var boundingBoxMax: Any? = null
            var mobilitymap: Any? = null
            var modes: Any? = null
            var name: Any? = null
            var currentPositionEnabled: Any? = null
            var showBoundingBoxEnabled: Any? = null
            var externalProductFilterEnabled: Any? = null
            var defaultModeId: Any? = null
            var settingsScreenEnabled: Any? = null
            var showListFlyoutEnabled: Any? = null
            var materialSwitcherEnabled: Any? = null
            var locationSearchEnabled: Any? = null
            var initialZoomCurrentPositionEnabled: Any? = null
            var longClickEnabled: Any? = null
            var rotationEnabled: Any? = null
            var bookTaxiEnabled: Any? = null
            // This is the only local typed as a primitive. The false here never reaches the
            // result, because when bit 3 is unset the constructor call substitutes true.
            var tiltEnabled: Boolean = false
            var livemap: Any? = null
            var qrCodeEnabled: Any? = null
            var quickWalkButtonEnabled: Any? = null
            var tripSearchEnabled: Any? = null
            var flyoutsInitiallyExpanded: Any? = null
            var walkCircles: Any? = null
            var showTakeMeThere: Any? = null
            var networkLayer: Any? = null
            var boundingBox: Any? = null
            var reachability: Any? = null
            var showFavorites: Any? = null
            var saveSettingsPersistent: Any? = null
            var newSeen: Int
            // Elements may arrive in any order. If an index repeats, the later value wins. For the
            // nullable and serializable elements, the earlier value is passed back to the element
            // decoder as the previous value.
            while (decoding) {
                val index = compositeDecoder.decodeElementIndex(descriptor)
                when (index) {
                    -1 -> {
                        decoding = false
                    }
                    0 -> {
                        livemap = compositeDecoder.decodeNullableSerializableElement(descriptor, index, LiveMap.`$serializer`, livemap)
                        seen = seen or 1
                    }
                    1 -> {
                        mobilitymap = compositeDecoder.decodeNullableSerializableElement(descriptor, index, MobilityMap.`$serializer`, mobilitymap)
                        seen = seen or 2
                    }
                    2 -> {
                        name = compositeDecoder.decodeStringElement(descriptor, index)
                        seen = seen or 4
                    }
                    3 -> {
                        tiltEnabled = compositeDecoder.decodeBooleanElement(descriptor, index)
                        seen = seen or 8
                    }
                    4 -> {
                        rotationEnabled = compositeDecoder.decodeBooleanElement(descriptor, index)
                        seen = seen or 16
                    }
                    5 -> {
                        locationSearchEnabled = compositeDecoder.decodeBooleanElement(descriptor, index)
                        seen = seen or 32
                    }
                    6 -> {
                        settingsScreenEnabled = compositeDecoder.decodeBooleanElement(descriptor, index)
                        seen = seen or 64
                    }
                    7 -> {
                        showBoundingBoxEnabled = compositeDecoder.decodeBooleanElement(descriptor, index)
                        seen = seen or 128
                    }
                    8 -> {
                        currentPositionEnabled = compositeDecoder.decodeBooleanElement(descriptor, index)
                        seen = seen or 256
                    }
                    9 -> {
                        externalProductFilterEnabled = compositeDecoder.decodeBooleanElement(descriptor, index)
                        seen = seen or 512
                    }
                    10 -> {
                        showListFlyoutEnabled = compositeDecoder.decodeBooleanElement(descriptor, index)
                        seen = seen or 1024
                    }
                    11 -> {
                        initialZoomCurrentPositionEnabled = compositeDecoder.decodeBooleanElement(descriptor, index)
                        seen = seen or 2048
                    }
                    12 -> {
                        modes = compositeDecoder.decodeSerializableElement(descriptor, index, m7(MapModeSerializer, 0), modes)
                        seen = seen or 4096
                    }
                    13 -> {
                        defaultModeId = compositeDecoder.decodeNullableSerializableElement(descriptor, index, StringSerializer, defaultModeId)
                        seen = seen or 8192
                    }
                    14 -> {
                        materialSwitcherEnabled = compositeDecoder.decodeBooleanElement(descriptor, index)
                        seen = seen or 16384
                    }
                    15 -> {
                        // The mask is computed first but stored only after the element decodes. If
                        // decoding throws, the exception leaves the loop, and a half-read element
                        // is never marked as seen.
                        newSeen = seen or 32768
                        boundingBox = compositeDecoder.decodeNullableSerializableElement(descriptor, index, BoundingBoxSerializer, boundingBox)
                        seen = newSeen
                    }
                    16 -> {
                        newSeen = seen or 65536
                        boundingBoxMax = compositeDecoder.decodeNullableSerializableElement(descriptor, index, BoundingBoxSerializer, boundingBoxMax)
                        seen = newSeen
                    }
                    17 -> {
                        newSeen = seen or 131072
                        reachability = compositeDecoder.decodeNullableSerializableElement(descriptor, index, Reachability.`$serializer`, reachability)
                        seen = newSeen
                    }
                    18 -> {
                        newSeen = seen or 262144
                        saveSettingsPersistent = compositeDecoder.decodeBooleanElement(descriptor, index)
                        seen = newSeen
                    }
                    19 -> {
                        newSeen = seen or 524288
                        showTakeMeThere = compositeDecoder.decodeBooleanElement(descriptor, index)
                        seen = newSeen
                    }
                    20 -> {
                        newSeen = seen or 1048576
                        showFavorites = compositeDecoder.decodeBooleanElement(descriptor, index)
                        seen = newSeen
                    }
                    21 -> {
                        newSeen = seen or 2097152
                        networkLayer = compositeDecoder.decodeNullableSerializableElement(descriptor, index, NetworkHaitiLayerSerializer, networkLayer)
                        seen = newSeen
                    }
                    22 -> {
                        newSeen = seen or 4194304
                        flyoutsInitiallyExpanded = compositeDecoder.decodeBooleanElement(descriptor, index)
                        seen = newSeen
                    }
                    23 -> {
                        newSeen = seen or 8388608
                        longClickEnabled = compositeDecoder.decodeBooleanElement(descriptor, index)
                        seen = newSeen
                    }
                    24 -> {
                        newSeen = seen or 16777216
                        bookTaxiEnabled = compositeDecoder.decodeBooleanElement(descriptor, index)
                        seen = newSeen
                    }
                    25 -> {
                        newSeen = seen or 33554432
                        tripSearchEnabled = compositeDecoder.decodeBooleanElement(descriptor, index)
                        seen = newSeen
                    }
                    26 -> {
                        newSeen = seen or 67108864
                        qrCodeEnabled = compositeDecoder.decodeBooleanElement(descriptor, index)
                        seen = newSeen
                    }
                    27 -> {
                        newSeen = seen or 134217728
                        quickWalkButtonEnabled = compositeDecoder.decodeBooleanElement(descriptor, index)
                        seen = newSeen
                    }
                    28 -> {
                        newSeen = seen or 268435456
                        walkCircles = compositeDecoder.decodeNullableSerializableElement(descriptor, index, WalkCircleConf.`$serializer`, walkCircles)
                        seen = newSeen
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
            // endStructure runs before the required-field check. So a missing "name" is reported
            // only after the whole object has been consumed.
            compositeDecoder.endStructure(descriptor)
            // "name" is the only required element
            if (seen and 4 != 4) {
                SerializationUtils.throwMissingFieldException(seen, 4, descriptor)
            }
            // An unset bit means the element was absent, so the constructor default is used. For
            // example, seen = 4 (only name) yields tiltEnabled = true, modes = an empty list and
            // livemap = null. The unchecked casts rely on each branch above having stored the
            // matching type.
            return Map(if (seen and 1 == 0) null else livemap as LiveMap?, if (seen and 2 == 0) null else mobilitymap as MobilityMap?, name as String, if (seen and 8 == 0) true else tiltEnabled, if (seen and 16 == 0) true else rotationEnabled as Boolean, if (seen and 32 == 0) true else locationSearchEnabled as Boolean, if (seen and 64 == 0) false else settingsScreenEnabled as Boolean, if (seen and 128 == 0) false else showBoundingBoxEnabled as Boolean, if (seen and 256 == 0) true else currentPositionEnabled as Boolean, if (seen and 512 == 0) false else externalProductFilterEnabled as Boolean, if (seen and 1024 == 0) false else showListFlyoutEnabled as Boolean, if (seen and 2048 == 0) true else initialZoomCurrentPositionEnabled as Boolean, if (seen and 4096 == 0) arrayListOf() else modes as List<MapMode>, if (seen and 8192 == 0) null else defaultModeId as String?, if (seen and 16384 == 0) true else materialSwitcherEnabled as Boolean, if (seen and 32768 == 0) null else boundingBox as BoundingBox?, if (seen and 65536 == 0) null else boundingBoxMax as BoundingBox?, if (seen and 131072 == 0) null else reachability as Reachability?, if (seen and 262144 == 0) false else saveSettingsPersistent as Boolean, if (seen and 524288 == 0) false else showTakeMeThere as Boolean, if (seen and 1048576 == 0) false else showFavorites as Boolean, if (seen and 2097152 == 0) null else networkLayer as NetworkHaitiLayer?, if (seen and 4194304 == 0) false else flyoutsInitiallyExpanded as Boolean, if (seen and 8388608 == 0) true else longClickEnabled as Boolean, if (seen and 16777216 == 0) false else bookTaxiEnabled as Boolean, if (seen and 33554432 == 0) false else tripSearchEnabled as Boolean, if (seen and 67108864 == 0) false else qrCodeEnabled as Boolean, if (seen and 134217728 == 0) false else quickWalkButtonEnabled as Boolean, if (seen and 268435456 == 0) null else walkCircles as WalkCircleConf?)
        }
        /**
         * Structure begin and end bracket writeSelf, so an element encoded there always belongs to
         * this object.
         */
        override fun serialize(encoder: Encoder, value: Map) {
            val descriptor = descriptor
            val compositeEncoder = encoder.beginStructure(descriptor)
            writeSelf(value, compositeEncoder, descriptor)
            compositeEncoder.endStructure(descriptor)
        }
        /**
         * Each element is written when C on the encoder returns true, or when its value differs
         * from the constructor default. Otherwise it is left out and deserialize restores the same
         * default. The skip test must stay the opposite of each default: "!" for flags that
         * default to true, a plain test for flags that default to false, and a non-null test for
         * nullable elements.
         */
        private fun writeSelf(map: Map, compositeEncoder: CompositeEncoder, serialDescriptor: SerialDescriptor) {
            if (compositeEncoder.C(serialDescriptor) || map.livemap != null) {
                compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 0, LiveMap.`$serializer`, map.livemap)
            }
            if (compositeEncoder.C(serialDescriptor) || map.mobilitymap != null) {
                compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 1, MobilityMap.`$serializer`, map.mobilitymap)
            }
            // Name has no default, so it is always written. Unlike every other element, it is not
            // guarded by a condition.
            compositeEncoder.B(2, map.name, serialDescriptor)
            if (compositeEncoder.C(serialDescriptor) || !map.tiltEnabled) {
                compositeEncoder.encodeBooleanElement(serialDescriptor, 3, map.tiltEnabled)
            }
            if (compositeEncoder.C(serialDescriptor) || !map.rotationEnabled) {
                compositeEncoder.encodeBooleanElement(serialDescriptor, 4, map.rotationEnabled)
            }
            if (compositeEncoder.C(serialDescriptor) || !map.locationSearchEnabled) {
                compositeEncoder.encodeBooleanElement(serialDescriptor, 5, map.locationSearchEnabled)
            }
            if (compositeEncoder.C(serialDescriptor) || map.settingsScreenEnabled) {
                compositeEncoder.encodeBooleanElement(serialDescriptor, 6, map.settingsScreenEnabled)
            }
            if (compositeEncoder.C(serialDescriptor) || map.showBoundingBoxEnabled) {
                compositeEncoder.encodeBooleanElement(serialDescriptor, 7, map.showBoundingBoxEnabled)
            }
            if (compositeEncoder.C(serialDescriptor) || !map.currentPositionEnabled) {
                compositeEncoder.encodeBooleanElement(serialDescriptor, 8, map.currentPositionEnabled)
            }
            if (compositeEncoder.C(serialDescriptor) || map.externalProductFilterEnabled) {
                compositeEncoder.encodeBooleanElement(serialDescriptor, 9, map.externalProductFilterEnabled)
            }
            if (compositeEncoder.C(serialDescriptor) || map.showListFlyoutEnabled) {
                compositeEncoder.encodeBooleanElement(serialDescriptor, 10, map.showListFlyoutEnabled)
            }
            if (compositeEncoder.C(serialDescriptor) || !map.initialZoomCurrentPositionEnabled) {
                compositeEncoder.encodeBooleanElement(serialDescriptor, 11, map.initialZoomCurrentPositionEnabled)
            }
            // Modes defaults to an empty list, so it is written when the condition shows the list
            // is not empty or when C returns true.
            if (compositeEncoder.C(serialDescriptor) || !Interpolator2.isEmptyList(map.modes)) {
                compositeEncoder.encodeSerializableElement(serialDescriptor, 12, m7(MapModeSerializer, 0), map.modes)
            }
            if (compositeEncoder.C(serialDescriptor) || map.defaultModeId != null) {
                compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 13, StringSerializer, map.defaultModeId)
            }
            if (compositeEncoder.C(serialDescriptor) || !map.materialSwitcherEnabled) {
                compositeEncoder.encodeBooleanElement(serialDescriptor, 14, map.materialSwitcherEnabled)
            }
            if (compositeEncoder.C(serialDescriptor) || map.boundingBox != null) {
                compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 15, BoundingBoxSerializer, map.boundingBox)
            }
            if (compositeEncoder.C(serialDescriptor) || map.boundingBoxMax != null) {
                compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 16, BoundingBoxSerializer, map.boundingBoxMax)
            }
            if (compositeEncoder.C(serialDescriptor) || map.reachability != null) {
                compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 17, Reachability.`$serializer`, map.reachability)
            }
            if (compositeEncoder.C(serialDescriptor) || map.saveSettingsPersistent) {
                compositeEncoder.encodeBooleanElement(serialDescriptor, 18, map.saveSettingsPersistent)
            }
            if (compositeEncoder.C(serialDescriptor) || map.showTakeMeThere) {
                compositeEncoder.encodeBooleanElement(serialDescriptor, 19, map.showTakeMeThere)
            }
            if (compositeEncoder.C(serialDescriptor) || map.showFavorites) {
                compositeEncoder.encodeBooleanElement(serialDescriptor, 20, map.showFavorites)
            }
            if (compositeEncoder.C(serialDescriptor) || map.networkLayer != null) {
                compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 21, NetworkHaitiLayerSerializer, map.networkLayer)
            }
            if (compositeEncoder.C(serialDescriptor) || map.flyoutsInitiallyExpanded) {
                compositeEncoder.encodeBooleanElement(serialDescriptor, 22, map.flyoutsInitiallyExpanded)
            }
            if (compositeEncoder.C(serialDescriptor) || !map.longClickEnabled) {
                compositeEncoder.encodeBooleanElement(serialDescriptor, 23, map.longClickEnabled)
            }
            if (compositeEncoder.C(serialDescriptor) || map.bookTaxiEnabled) {
                compositeEncoder.encodeBooleanElement(serialDescriptor, 24, map.bookTaxiEnabled)
            }
            if (compositeEncoder.C(serialDescriptor) || map.tripSearchEnabled) {
                compositeEncoder.encodeBooleanElement(serialDescriptor, 25, map.tripSearchEnabled)
            }
            if (compositeEncoder.C(serialDescriptor) || map.qrCodeEnabled) {
                compositeEncoder.encodeBooleanElement(serialDescriptor, 26, map.qrCodeEnabled)
            }
            if (compositeEncoder.C(serialDescriptor) || map.quickWalkButtonEnabled) {
                compositeEncoder.encodeBooleanElement(serialDescriptor, 27, map.quickWalkButtonEnabled)
            }
            if (compositeEncoder.C(serialDescriptor) || map.walkCircles != null) {
                compositeEncoder.encodeNullableSerializableElement(serialDescriptor, 28, WalkCircleConf.`$serializer`, map.walkCircles)
            }
        }
        /**
         * Map has no type parameters, so there are no type-argument serializers to supply.
         */
        override fun typeParametersSerializers() = SerializationUtils.EMPTY_SERIALIZER_ARRAY
    }
}
