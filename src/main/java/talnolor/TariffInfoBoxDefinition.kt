/*
 * Holds the content of a tariff info box (messages, texts, price parts, icon, tariff list,
 * external link, fare sets) and gives its messages and its tariff list to callers through
 * MessageHolder. The nested serializer writes each field only when it is set or when the format
 * encodes defaults. It reads fields back in whatever order the input has them, routing each one by
 * element index into a local variable. A field missing from the input keeps its default. The
 * descriptor, serialize and deserialize all depend on the same element order.
 */
package talnolor

import talnolor.ExternalLink as TariffAction
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.serializer

/**
 * Serialized only through the hand-written serializer below, under the wire name
 * "de.talnolor.tariff.TariffInfoBoxDefinition". Element indices 0 to 12 must stay in step across the
 * descriptor, serialize and deserialize.
 */
@Serializable(with = TariffInfoBoxDefinition.TariffInfoBoxDefinitionSerializer::class)
public class TariffInfoBoxDefinition(
    public val messages: List<Message> = mutableListOf(),
    public val name: String? = null,
    public val description: String? = null,
    public val fromSection: String? = null,
    public val toSection: String? = null,
    public val subline: String? = null,
    public val price: String? = null,
    public val pricePrefix: String? = null,
    public val priceSuffix: String? = null,
    public val icon: String? = null,
    public val tariffList: TariffList? = null,
    public val externalLink: TariffAction? = null,
    public val fareSets: Collection<TariffGroup>? = null
) : MessageHolder {
    /**
     * Builds a new list on each call. It holds the tariff list when one is set, so it has either
     * no entries or exactly one.
     */
    override fun getChildren(): List<TariffList> {
        // The list is new on every call, so a caller that adds to or clears it leaves this box
        // unchanged.
        val list = mutableListOf<TariffList>()
        val tariffList = this.tariffList
        if (tariffList != null) {
            list.add(tariffList)
        }
        return list
    }

    /**
     * An index outside the range yields null rather than throwing.
     */
    override fun getMessage(index: Int): Message? = messages.getOrNull(index)

    /**
     * Valid indices for getMessage run from 0 up to this count minus one; an empty messages list
     * gives 0, and then every getMessage call returns null.
     */
    override fun getMessageCount(): Int = messages.size

    /**
     * The order of elements in the descriptor fixes the indices used below. Reordering or
     * inserting an element shifts every index in serialize and deserialize.
     */
    internal object TariffInfoBoxDefinitionSerializer : KSerializer<TariffInfoBoxDefinition> {
        /**
         * Each element<T> call takes its nested descriptor from the serializer of T, and its
         * position sets its index: messages is 0, name 1, and so on through fareSets at 12.
         */
        @OptIn(ExperimentalSerializationApi::class)
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("de.talnolor.tariff.TariffInfoBoxDefinition") {
                // Entries are declared nullable, so a null inside the array decodes instead of
                // failing.
                element<List<Message?>>("messages", isOptional = true)
                // The nine String elements at indices 1 to 9 share one pattern: optional,
                // nullable, and read and written with the String serializer.
                element<String?>("name", isOptional = true)
                element<String?>("description", isOptional = true)
                element<String?>("fromSection", isOptional = true)
                element<String?>("toSection", isOptional = true)
                element<String?>("subline", isOptional = true)
                element<String?>("price", isOptional = true)
                element<String?>("pricePrefix", isOptional = true)
                element<String?>("priceSuffix", isOptional = true)
                element<String?>("icon", isOptional = true)
                // tariffList at index 10 uses the descriptor of TariffList's own serializer; a
                // null value here makes getChildren return an empty list.
                element<TariffList?>("tariffList", isOptional = true)
                // TariffAction is ExternalLink imported under another name, so this element
                // carries the ExternalLink descriptor.
                element<TariffAction?>("externalLink", isOptional = true)
                // Both the collection and its entries are nullable, so an explicit null and null
                // entries can both be decoded.
                element<Collection<TariffGroup?>?>("fareSets", isOptional = true)
            }

        /**
         * All thirteen elements are visited in index order, and each is guarded by its own check
         * of whether it is set or defaults are encoded.
         */
        override fun serialize(
            encoder: Encoder,
            box: TariffInfoBoxDefinition
        ) {
            // encodeStructure opens the structure, runs the block and then closes it, so every
            // element write must happen inside this block.
            encoder.encodeStructure(descriptor) {
                // An empty messages list is left out unless the format encodes defaults. When the
                // field is absent, deserialize supplies the same empty default.
                if (shouldEncodeElementDefault(descriptor, index = 0) || box.messages.isNotEmpty()) {
                    // The serializer is for List<Message?>, which matches the descriptor's element
                    // type; a list of two messages is written as an array of two.
                    encodeSerializableElement(
                        descriptor,
                        index = 0,
                        serializer = serializer<List<Message?>>(),
                        value = box.messages
                    )
                }
                // A null string is omitted unless defaults are encoded. If defaults are encoded,
                // the null is written explicitly.
                if (shouldEncodeElementDefault(descriptor, index = 1) || box.name != null) {
                    // For a non-null name the String serializer writes the text, for example "Zone
                    // A"; a null name is written as an explicit null only when defaults are
                    // encoded.
                    encodeNullableSerializableElement(
                        descriptor,
                        index = 1,
                        serializer = serializer<String>(),
                        value = box.name
                    )
                }
                if (shouldEncodeElementDefault(descriptor, index = 2) || box.description != null) {
                    encodeNullableSerializableElement(
                        descriptor,
                        index = 2,
                        serializer = serializer<String>(),
                        value = box.description
                    )
                }
                // fromSection and toSection (indices 3 and 4) are checked separately, so one can
                // be written without the other.
                if (shouldEncodeElementDefault(descriptor, index = 3) || box.fromSection != null) {
                    encodeNullableSerializableElement(
                        descriptor,
                        index = 3,
                        serializer = serializer<String>(),
                        value = box.fromSection
                    )
                }
                if (shouldEncodeElementDefault(descriptor, index = 4) || box.toSection != null) {
                    encodeNullableSerializableElement(
                        descriptor,
                        index = 4,
                        serializer = serializer<String>(),
                        value = box.toSection
                    )
                }
                if (shouldEncodeElementDefault(descriptor, index = 5) || box.subline != null) {
                    encodeNullableSerializableElement(
                        descriptor,
                        index = 5,
                        serializer = serializer<String>(),
                        value = box.subline
                    )
                }
                // price, pricePrefix and priceSuffix (6 to 8) are separate elements; a prefix can
                // be written while price itself is null and left out.
                if (shouldEncodeElementDefault(descriptor, index = 6) || box.price != null) {
                    encodeNullableSerializableElement(
                        descriptor,
                        index = 6,
                        serializer = serializer<String>(),
                        value = box.price
                    )
                }
                if (shouldEncodeElementDefault(descriptor, index = 7) || box.pricePrefix != null) {
                    encodeNullableSerializableElement(
                        descriptor,
                        index = 7,
                        serializer = serializer<String>(),
                        value = box.pricePrefix
                    )
                }
                if (shouldEncodeElementDefault(descriptor, index = 8) || box.priceSuffix != null) {
                    encodeNullableSerializableElement(
                        descriptor,
                        index = 8,
                        serializer = serializer<String>(),
                        value = box.priceSuffix
                    )
                }
                if (shouldEncodeElementDefault(descriptor, index = 9) || box.icon != null) {
                    encodeNullableSerializableElement(
                        descriptor,
                        index = 9,
                        serializer = serializer<String>(),
                        value = box.icon
                    )
                }
                // The tariff list is encoded with its own serializer and omitted when null, under
                // the same rule as the string fields.
                if (shouldEncodeElementDefault(descriptor, index = 10) || box.tariffList != null) {
                    // serializer<TariffList>() handles only non-null values; the nullable encode
                    // call takes care of the null case.
                    encodeNullableSerializableElement(
                        descriptor,
                        index = 10,
                        serializer = serializer<TariffList>(),
                        value = box.tariffList
                    )
                }
                // The serializer is looked up for TariffAction, which is the ExternalLink type.
                if (shouldEncodeElementDefault(descriptor, index = 11) || box.externalLink != null) {
                    encodeNullableSerializableElement(
                        descriptor,
                        index = 11,
                        serializer = serializer<TariffAction>(),
                        value = box.externalLink
                    )
                }
                // fareSets is written with the nullable-entry serializer, matching the type
                // declared in the descriptor.
                if (shouldEncodeElementDefault(descriptor, index = 12) || box.fareSets != null) {
                    // box.fareSets has the type Collection<TariffGroup>?. It fits the
                    // Collection<TariffGroup?> serializer because Collection is covariant in its
                    // element type.
                    encodeNullableSerializableElement(
                        descriptor,
                        index = 12,
                        serializer = serializer<Collection<TariffGroup?>>(),
                        value = box.fareSets
                    )
                }
            }
        }

        /**
         * Every field starts as null, so an element absent from the input keeps the constructor
         * default.
         */
        override fun deserialize(decoder: Decoder): TariffInfoBoxDefinition {
            // Each local is null until its element is read, so null means either not seen or
            // decoded as an explicit null; both give the same constructor result.
            var messages: List<Message?>? = null
            var name: String? = null
            var description: String? = null
            var fromSection: String? = null
            var toSection: String? = null
            var subline: String? = null
            var price: String? = null
            var pricePrefix: String? = null
            var priceSuffix: String? = null
            var icon: String? = null
            var tariffList: TariffList? = null
            var externalLink: TariffAction? = null
            var fareSets: Collection<TariffGroup?>? = null
            // decodeStructure opens the structure, runs the block and then closes it; the loop has
            // to consume every element before the block returns.
            decoder.decodeStructure(descriptor) {
                while (true) {
                    // Elements arrive in input order, not descriptor order, and each index is
                    // routed to its own variable.
                    when (val index = decodeElementIndex(descriptor)) {
                        // The loop ends only when the decoder reports that no elements remain. Any
                        // index outside 0 to 12 throws SerializationException.
                        CompositeDecoder.DECODE_DONE -> break
                        // previousValue passes on any value already read for this element, so when
                        // messages appears twice the format decides whether the second one
                        // replaces or extends the first.
                        0 -> messages = decodeSerializableElement(
                            descriptor,
                            index = 0,
                            deserializer = serializer<List<Message?>>(),
                            previousValue = messages
                        )
                        // An explicit null in the input leaves name null, the same result as when
                        // the field is absent.
                        1 -> name = decodeNullableSerializableElement(
                            descriptor,
                            index = 1,
                            deserializer = serializer<String?>(),
                            previousValue = name
                        )
                        2 -> description = decodeNullableSerializableElement(
                            descriptor,
                            index = 2,
                            deserializer = serializer<String?>(),
                            previousValue = description
                        )
                        3 -> fromSection = decodeNullableSerializableElement(
                            descriptor,
                            index = 3,
                            deserializer = serializer<String?>(),
                            previousValue = fromSection
                        )
                        4 -> toSection = decodeNullableSerializableElement(
                            descriptor,
                            index = 4,
                            deserializer = serializer<String?>(),
                            previousValue = toSection
                        )
                        5 -> subline = decodeNullableSerializableElement(
                            descriptor,
                            index = 5,
                            deserializer = serializer<String?>(),
                            previousValue = subline
                        )
                        6 -> price = decodeNullableSerializableElement(
                            descriptor,
                            index = 6,
                            deserializer = serializer<String?>(),
                            previousValue = price
                        )
                        7 -> pricePrefix = decodeNullableSerializableElement(
                            descriptor,
                            index = 7,
                            deserializer = serializer<String?>(),
                            previousValue = pricePrefix
                        )
                        8 -> priceSuffix = decodeNullableSerializableElement(
                            descriptor,
                            index = 8,
                            deserializer = serializer<String?>(),
                            previousValue = priceSuffix
                        )
                        9 -> icon = decodeNullableSerializableElement(
                            descriptor,
                            index = 9,
                            deserializer = serializer<String?>(),
                            previousValue = icon
                        )
                        // A tariffList decoded as null leaves the box without a child tariff list.
                        10 -> tariffList = decodeNullableSerializableElement(
                            descriptor,
                            index = 10,
                            deserializer = serializer<TariffList?>(),
                            previousValue = tariffList
                        )
                        11 -> externalLink = decodeNullableSerializableElement(
                            descriptor,
                            index = 11,
                            deserializer = serializer<TariffAction?>(),
                            previousValue = externalLink
                        )
                        // Null entries are kept here; they are only narrowed by the unchecked cast
                        // when the box is built below.
                        12 -> fareSets = decodeNullableSerializableElement(
                            descriptor,
                            index = 12,
                            deserializer = serializer<Collection<TariffGroup?>?>(),
                            previousValue = fareSets
                        )
                        else -> throw SerializationException("Unknown field index $index")
                    }
                }
            }
            // A missing messages field becomes an empty list. Both casts only narrow the element
            // type. On the JVM, generic casts do not inspect the entries.
            return TariffInfoBoxDefinition(
                messages = (messages ?: mutableListOf()) as List<Message>,
                name = name,
                description = description,
                fromSection = fromSection,
                toSection = toSection,
                subline = subline,
                price = price,
                pricePrefix = pricePrefix,
                priceSuffix = priceSuffix,
                icon = icon,
                tariffList = tariffList,
                externalLink = externalLink,
                fareSets = fareSets as Collection<TariffGroup>?
            )
        }
    }
}
