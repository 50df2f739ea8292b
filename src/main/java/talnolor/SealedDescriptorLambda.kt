/*
 * Builds a sealed-class descriptor with two elements: a string "type" and a "value" created
 * through defer, whose contents SealedElementsBuilder fills from the subclass serializers.
 */
package talnolor

/**
 * Fills a sealed class descriptor with its "type" and "value" elements and its annotations.
 */
internal class SealedDescriptorLambda(
    private val sealedClassRef : SerialSurrogate<Any>,
    private val subSerializers: Array<Serializer<Any>>
) : Function1<DescriptorBuilder, Unit> {

    override fun invoke(builder: DescriptorBuilder) {
        with(builder) {
            BuiltinSerializers.serializer(String.Companion)
            addElement("type", StringType.descriptor)
            // The value descriptor's name embeds the base class's simple name, so a base class
            // Shape gives kotlinx.serialization.Sealed<Shape>.
            addElement(
                name = "value",
                descriptor = defer(
                    "kotlinx.serialization.Sealed<${sealedClassRef.baseClass.simpleName}>",
                    DescriptorKind.Value,
                    emptyArray(),
                    SealedElementsBuilder(subSerializers)
                )
            )
            annotations = sealedClassRef.annotations
        }
    }
}
