/*
 * Holds one tariff booking item of ten optional fields and serializes it through a
 * GeneratedSerializer built on kotlinx.serialization internal types. The file-level Suppress and
 * OptIn let it reach kotlinx.serialization.internal classes such as
 * PluginGeneratedSerialDescriptor, IntSerializer and EMPTY_SERIALIZER_ARRAY. The descriptor,
 * childSerializers, deserialize and serialize all use the same element indexes 0 to 9, so a field
 * that is added or moved must change in all four places. Decoding leaves absent fields null, or
 * false for flatFare, and encoding drops fields that hold those defaults unless the encoder asks
 * for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package talnolor


import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
@Serializable(with = TariffItem.TariffBookingObjectSerializer::class)
data class TariffItem(
    val fareProperties: TariffValidity? = null,
    val farePrice: TariffFarePrice? = null,
    val spatialValidity: TariffFlags? = null,
    val temporalValidity: TariffTemporalFareValidity? = null,
    val customerType: Int? = null,
    val flatFare: Boolean = false,
    val fareSupplier: String? = null,
    val level: Int? = null,
    val path: String? = null,
    val product: Int? = null,
) {

    /**
     * Prints under the name TariffBookingObject, the last part of the serial name, rather than the
     * class name.
     */
    override fun toString(): String {
        return "TariffBookingObject(fareProperties=$fareProperties, farePrice=$farePrice, " +
                "spatialValidity=$spatialValidity, temporalValidity=$temporalValidity, " +
                "customerType=$customerType, flatFare=$flatFare, fareSupplier=$fareSupplier, " +
                "level=$level, path=$path, product=$product)"
    }

    object TariffBookingObjectSerializer : GeneratedSerializer<TariffItem> {
        override val descriptor: SerialDescriptor =
            PluginGeneratedSerialDescriptor("de.talnolor.data.TariffBookingObject", TariffBookingObjectSerializer, 10).apply {
                addElement("fareProperties", true)
                addElement("farePrice", true)
                addElement("spatialValidity", true)
                addElement("temporalValidity", true)
                addElement("customerType", true)
                addElement("flatFare", true)
                addElement("fareSupplier", true)
                addElement("level", true)
                addElement("path", true)
                addElement("product", true)
            }

        /**
         * Index order must match the descriptor; flatFare is the only entry without a nullable
         * wrapper, since its property is a non-null Boolean.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(
                TariffValidity.Serializer.nullable,
                TariffFarePrice.Serializer.nullable,
                TariffFlags.TariffSpatialFareValiditySerializer.nullable,
                TariffTemporalFareValidity.serializer().nullable,
                IntSerializer.nullable,
                BooleanSerializer,
                StringSerializer.nullable,
                IntSerializer.nullable,
                StringSerializer.nullable,
                IntSerializer.nullable
            )
        }

        override fun deserialize(decoder: Decoder): TariffItem {
            val desc = descriptor
            val dec = decoder.beginStructure(desc)
            dec.decodeSequentially()
            var fareProperties: TariffValidity? = null
            var farePrice: TariffFarePrice? = null
            var spatialValidity: TariffFlags? = null
            var temporalValidity: TariffTemporalFareValidity? = null
            var customerType: Int? = null
            var flatFare = false
            var fareSupplier: String? = null
            var level: Int? = null
            var path: String? = null
            var product: Int? = null
            // Loops until decodeElementIndex returns -1; any index above 9 raises
            // UnknownFieldException.
            var i = 1
            while (i != 0) {
                when (val ix = dec.decodeElementIndex(desc)) {
                    -1 -> i = 0
                    // Each nullable branch hands the current local in as the previous value for
                    // that element.
                    0 -> fareProperties = dec.decodeNullableSerializableElement(desc, 0, TariffValidity.Serializer, fareProperties)
                    1 -> farePrice = dec.decodeNullableSerializableElement(desc, 1, TariffFarePrice.Serializer, farePrice)
                    2 -> spatialValidity = dec.decodeNullableSerializableElement(desc, 2, TariffFlags.TariffSpatialFareValiditySerializer, spatialValidity)
                    // TariffTemporalFareValidity is reached through its serializer() while the
                    // other nested types use named serializer objects, the same choice as in
                    // childSerializers.
                    3 -> temporalValidity = dec.decodeNullableSerializableElement(desc, 3, TariffTemporalFareValidity.serializer(), temporalValidity)
                    4 -> customerType = dec.decodeNullableSerializableElement(desc, 4, IntSerializer, customerType)
                    // flatFare is read as a plain Boolean and keeps false when the key is absent.
                    5 -> flatFare = dec.decodeBooleanElement(desc, 5)
                    6 -> fareSupplier = dec.decodeNullableSerializableElement(desc, 6, StringSerializer, fareSupplier)
                    7 -> level = dec.decodeNullableSerializableElement(desc, 7, IntSerializer, level)
                    8 -> path = dec.decodeNullableSerializableElement(desc, 8, StringSerializer, path)
                    9 -> product = dec.decodeNullableSerializableElement(desc, 9, IntSerializer, product)
                    else -> throw UnknownFieldException(ix)
                }
            }
            dec.endStructure(desc)
            // Fields never seen keep their initial null, or false for flatFare, matching the
            // constructor defaults; input with only level 3 yields TariffItem(level = 3) with
            // everything else at its default.
            return TariffItem(
                fareProperties = fareProperties,
                farePrice = farePrice,
                spatialValidity = spatialValidity,
                temporalValidity = temporalValidity,
                customerType = customerType,
                flatFare = flatFare,
                fareSupplier = fareSupplier,
                level = level,
                path = path,
                product = product
            )
        }

        /**
         * Writes each element only when shouldEncodeElementDefault is true or the value differs
         * from its default, so with defaults off a default TariffItem encodes as an object with no
         * fields.
         */
        override fun serialize(encoder: Encoder, value: TariffItem) {
            val desc = descriptor
            val enc = encoder.beginStructure(desc)
            val sc = Companion

            // Fields are checked in index order, which is also the order in which they are
            // written.
            if (enc.shouldEncodeElementDefault(desc, 0) || value.fareProperties != null) {
                enc.encodeNullableSerializableElement(desc, 0, TariffValidity.Serializer, value.fareProperties)
            }
            if (enc.shouldEncodeElementDefault(desc, 1) || value.farePrice != null) {
                enc.encodeNullableSerializableElement(desc, 1, TariffFarePrice.Serializer, value.farePrice)
            }
            if (enc.shouldEncodeElementDefault(desc, 2) || value.spatialValidity != null) {
                enc.encodeNullableSerializableElement(desc, 2, TariffFlags.TariffSpatialFareValiditySerializer, value.spatialValidity)
            }
            if (enc.shouldEncodeElementDefault(desc, 3) || value.temporalValidity != null) {
                enc.encodeNullableSerializableElement(desc, 3, TariffTemporalFareValidity.serializer(), value.temporalValidity)
            }
            if (enc.shouldEncodeElementDefault(desc, 4) || value.customerType != null) {
                enc.encodeNullableSerializableElement(desc, 4, IntSerializer, value.customerType)
            }
            // flatFare is written only when true unless defaults are requested: flatFare false
            // with product 7 and all else null writes just the product field.
            if (enc.shouldEncodeElementDefault(desc, 5) || value.flatFare) {
                enc.encodeBooleanElement(desc, 5, value.flatFare)
            }
            if (enc.shouldEncodeElementDefault(desc, 6) || value.fareSupplier != null) {
                enc.encodeNullableSerializableElement(desc, 6, StringSerializer, value.fareSupplier)
            }
            if (enc.shouldEncodeElementDefault(desc, 7) || value.level != null) {
                enc.encodeNullableSerializableElement(desc, 7, IntSerializer, value.level)
            }
            if (enc.shouldEncodeElementDefault(desc, 8) || value.path != null) {
                enc.encodeNullableSerializableElement(desc, 8, StringSerializer, value.path)
            }
            if (enc.shouldEncodeElementDefault(desc, 9) || value.product != null) {
                enc.encodeNullableSerializableElement(desc, 9, IntSerializer, value.product)
            }
            enc.endStructure(desc)
        }

        /**
         * No type parameters, so the shared empty serializer array is returned.
         */
        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return EMPTY_SERIALIZER_ARRAY
        }
    }
}
