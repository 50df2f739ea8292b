/*
 * Defines a provider record for mobile entitlements with three optional string fields, together
 * with a hand-written kotlinx serializer. The descriptor, childSerializers and the index cases in
 * deserialize and serialize all share the element order iconUrl = 0, id = 1, name = 2, so a change
 * to one needs the same change in the others.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package talnolor


import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
@Serializable(with = MobileEntitlementProvider.Serializer::class)
data class MobileEntitlementProvider(
	val iconUrl: String? = null,
	val id: String? = null,
	val name: String? = null
) {

	object Serializer : GeneratedSerializer<MobileEntitlementProvider> {
		
		/**
		 * Every element is marked optional, so input that lacks a key keeps that field null
		 * instead of failing.
		 */
		override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
			"de.talnolor.ticketing.MobileEntitlementProvider", this, 3
		).apply {
			addElement("iconUrl", true)
			addElement("id", true)
			addElement("name", true)
		}
		
		override fun childSerializers(): Array<KSerializer<*>> {
			return arrayOf(
				StringSerializer.nullable,
				StringSerializer.nullable,
				StringSerializer.nullable
			)
		}
		
		override fun deserialize(decoder: Decoder): MobileEntitlementProvider {
			val descriptor = descriptor
			val input = decoder.beginStructure(descriptor)
			// The result is ignored, so decoding always goes through the index loop below.
			input.decodeSequentially()
			var iconUrl: Any? = null
			var id: Any? = null
			var name: Any? = null
			var shouldDecode = true
			while (shouldDecode) {
				when (val index = input.decodeElementIndex(descriptor)) {
					-1 -> shouldDecode = false
					// The previous value is passed in so that a repeated key decodes with the
					// earlier value known, and the last occurrence wins.
					0 -> iconUrl = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer, iconUrl)
					1 -> id = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, id)
					2 -> name = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, name)
					else -> throw UnknownFieldException(index)
				}
			}
			input.endStructure(descriptor)
			return MobileEntitlementProvider(iconUrl as String?, id as String?, name as String?)
		}
		
		override fun serialize(encoder: Encoder, value: MobileEntitlementProvider) {
			val descriptor = descriptor
			val output = encoder.beginStructure(descriptor)
			// A null field is left out unless the format asks for defaults. For example, (null,
			// "a", null) writes only id under default settings.
			if (output.shouldEncodeElementDefault(descriptor, 0) || value.iconUrl != null) {
				output.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.iconUrl)
			}
			if (output.shouldEncodeElementDefault(descriptor, 1) || value.id != null) {
				output.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.id)
			}
			if (output.shouldEncodeElementDefault(descriptor, 2) || value.name != null) {
				output.encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.name)
			}
			output.endStructure(descriptor)
		}
		
		/**
		 * The class has no type parameters, so there are no parameter serializers.
		 */
		override fun typeParametersSerializers(): Array<KSerializer<*>> {
			return EMPTY_SERIALIZER_ARRAY
		}
	}
}
