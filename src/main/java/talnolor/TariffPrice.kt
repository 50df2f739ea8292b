/*
 * TariffPrice is a serializable price whose five fields are all optional. The two Int fields
 * default to -1 and the three strings to null. deserialize walks the decoder's element indices,
 * sets one bit per field it reads, and hands the mask to the secondary constructor, which swaps
 * every unread field for its default. serialize omits any field still at its default unless the
 * encoder asks for defaults, so an all-default price encodes as an empty object and decodes back
 * to the same value.
 */
package talnolor


import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = TariffPrice.TariffPriceSerializer::class)
data class TariffPrice(val amount: Int = -1, val prefix: String? = null, val suffix: String? = null, val currency: String? = null, val upperBound: Int = -1) {
	// Used by the deserializer: every field whose bit is missing in seen gets its default value
	constructor(seen: Int, amount: Int, prefix: String?, suffix: String?, currency: String?, upperBound: Int) : this(
		if ((seen and 1) == 0) -1 else amount,
		if ((seen and 2) == 0) null else prefix,
		if ((seen and 4) == 0) null else suffix,
		if ((seen and 8) == 0) null else currency,
		if ((seen and 0x10) == 0) -1 else upperBound
	) {
		if ((seen and 0) != 0) throw SerializationException("missing field in TariffPrice")
	}

	object TariffPriceSerializer : KSerializer<TariffPrice> {
		/**
		 * Every element is optional, so input may leave any of them out; declaration order fixes
		 * the indices 0 to 4 used below.
		 */
		override val descriptor: SerialDescriptor = buildClassSerialDescriptor("de.talnolor.data.TariffPrice") {
			element<Int>("amount", isOptional = true)
			element<String?>("prefix", isOptional = true)
			element<String?>("suffix", isOptional = true)
			element<String?>("currency", isOptional = true)
			element<Int>("upperBound", isOptional = true)
		}

		/**
		 * Positions match the descriptor: Int at 0 and 4, nullable String at 1 to 3.
		 */
		fun childSerializers(): Array<KSerializer<*>> = arrayOfNulls<KSerializer<*>>(5).apply {
			this[0] = Int.serializer()
			this[1] = String.serializer().nullable
			this[2] = String.serializer().nullable
			this[3] = String.serializer().nullable
			this[4] = Int.serializer()
		} as Array<KSerializer<*>>

		override fun deserialize(decoder: Decoder): TariffPrice {
			var mu0v: Int
			var mu1v: String? = null
			var mu2v: String? = null
			var mu3v: String? = null
			var mu4v: Int
			var idx: Int
			// Bit mask of the fields that were read from the input
			var seen = 0

			val compositeDecoder = decoder.beginStructure(descriptor)
			compositeDecoder.decodeSequentially()

			var mu0s: Boolean

			mu0s = true
			// These zeros never reach the result for unread fields, because the constructor
			// substitutes -1 when the bit is clear; for example, input holding only amount 5 gives
			// seen 1, amount 5 and upperBound -1.
			mu0v = 0
			mu4v = 0

			while (mu0s) {
				idx = compositeDecoder.decodeElementIndex(descriptor)
				if (idx != -1) {
					when (idx) {
						0 -> {
							mu0v = compositeDecoder.decodeIntElement(descriptor, 0)
							seen = seen or 1
						}
						1 -> {
							// A null in the input decodes to null but still sets bit 2, which
							// gives the same prefix as leaving the key out.
							mu1v = compositeDecoder.decodeNullableSerializableElement(descriptor, 1, String.serializer(), mu1v)
							seen = seen or 2
						}
						2 -> {
							mu2v = compositeDecoder.decodeNullableSerializableElement(descriptor, 2, String.serializer(), mu2v)
							seen = seen or 4
						}
						3 -> {
							mu3v = compositeDecoder.decodeNullableSerializableElement(descriptor, 3, String.serializer(), mu3v)
							seen = seen or 8
						}
						4 -> {
							mu4v = compositeDecoder.decodeIntElement(descriptor, 4)
							// 0x10 is bit 16, the fifth bit, which stands for upperBound at index
							// 4.
							seen = seen or 0x10
						}
						else -> throw SerializationException("Unknown field index $idx")
					}
				} else mu0s = false
			}
			compositeDecoder.endStructure(descriptor)

			// The mask, not the locals, decides which values are kept.
			return TariffPrice(seen, mu0v, mu1v, mu2v, mu3v, mu4v)
		}

		override fun serialize(encoder: Encoder, value: TariffPrice) {
			val compositeEncoder = encoder.beginStructure(descriptor)

			var shouldWrite: Boolean

			// A field is written when defaults are encoded or its value differs from the default
			shouldWrite = compositeEncoder.shouldEncodeElementDefault(descriptor, 0)
			// For example, amount 300 is always written, while amount -1 is written only when the
			// encoder asks for defaults.
			if (shouldWrite || value.amount != -1) compositeEncoder.encodeIntElement(descriptor, 0, value.amount)

			shouldWrite = compositeEncoder.shouldEncodeElementDefault(descriptor, 1)
			if (shouldWrite || value.prefix != null) compositeEncoder.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.prefix)

			shouldWrite = compositeEncoder.shouldEncodeElementDefault(descriptor, 2)
			if (shouldWrite || value.suffix != null) compositeEncoder.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.suffix)

			shouldWrite = compositeEncoder.shouldEncodeElementDefault(descriptor, 3)
			if (shouldWrite || value.currency != null) compositeEncoder.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.currency)

			shouldWrite = compositeEncoder.shouldEncodeElementDefault(descriptor, 4)
            if (shouldWrite || value.upperBound != -1) compositeEncoder.encodeIntElement(descriptor, 4, value.upperBound)

			compositeEncoder.endStructure(descriptor)
		}

		/**
		 * TariffPrice has no type parameters, so the array is empty.
		 */
		fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
	}
}
