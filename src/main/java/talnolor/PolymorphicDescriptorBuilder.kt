package talnolor

/**
 * Describes a polymorphic value as an object with a string "type" element and a "value" element.
 */
class PolymorphicDescriptorBuilder(val serializer: PolymorphicValueSerializer<Any>) : (DescriptorBuilder) -> Unit {

    override fun invoke(ui: DescriptorBuilder) {
        BuiltinSerializerLookup.stringSerializer(String.Companion)
        // The type element is a plain string naming the concrete class.
        DescriptorBuilder.element(ui, "type", StringValueSerializer.descriptor)
        // The value descriptor is contextual, so its concrete serializer is resolved at runtime
        // from the type name.
        DescriptorBuilder.element(
            ui,
            "value",
            SerializationUtils.buildDescriptor(
                "kotlinx.serialization.Polymorphic<" + serializer.baseClass.simpleName + ">",
                DescriptorKinds.ContextualKind
            )
        )
        ui.annotations = serializer.annotations
    }
}
