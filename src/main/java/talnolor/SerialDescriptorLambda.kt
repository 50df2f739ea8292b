/*
 * Function object that builds a sealed-kind SerialDescriptor named serialName, with no
 * type-parameter descriptors. SealedDescriptorBuilder fills it in from the given serializer and
 * subclass serializers. Each invoke returns a new descriptor.
 */
package talnolor


import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.KSerializer
class SerialDescriptorLambda(private val serialName: String,
							 private val serializer: SerialSurrogate<Any>,
							 private val subclassSerializers: Array<KSerializer<Any>>) : () -> SerialDescriptor {
	override fun invoke(): SerialDescriptor {
		return Extras.buildSerialDescriptor(serialName, SerialKind.Sealed, arrayOf(), SealedDescriptorBuilder(serializer, subclassSerializers))
	}
}
