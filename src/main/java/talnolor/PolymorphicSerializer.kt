/*
 * Builds the lazily created descriptor for an open polymorphic value. The descriptor has two
 * elements: a string "type" and a contextual "value" named after the base class. Any class
 * annotations passed to the secondary constructor are attached to it.
 */
package talnolor

import kotlin.LazyThreadSafetyMode.PUBLICATION
import kotlin.reflect.KClass
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.internal.AbstractPolymorphicSerializer

/**
 * Serializer for polymorphic values whose base class is [baseClass].
 *
 * Its descriptor is an open polymorphic descriptor named "kotlinx.serialization.Polymorphic",
 * bound to [baseClass] as its context.
 */
internal class PolymorphicSerializer<T : Any>(override val baseClass: KClass<T>) : AbstractPolymorphicSerializer<T>() {
    /**
     * This is assigned only in the secondary constructor, before the descriptor can first be read,
     * so the lazy builder always sees its final value.
     */
    private var classAnnotations: List<Annotation> = emptyList()

    constructor(baseClass: KClass<T>, classAnnotations: Array<Annotation>) : this(baseClass) {
        this.classAnnotations = classAnnotations.asList()
    }

    /**
     * With PUBLICATION mode, threads that race may each run the builder, but only one result is
     * stored and returned to every caller.
     */
    override val descriptor: SerialDescriptor by lazy(PUBLICATION) {
        buildSerialDescriptor("kotlinx.serialization.Polymorphic", PolymorphicKind.OPEN) {
            element("type", String.Companion.serializer().descriptor)
            // For a base class named Shape, this element is named
            // "kotlinx.serialization.Polymorphic<Shape>".
            element("value", buildSerialDescriptor("kotlinx.serialization.Polymorphic<${baseClass.simpleName}>", SerialKind.CONTEXTUAL))
            annotations = classAnnotations
        }.withContext(baseClass)
    }

    override fun toString(): String =
        "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"
}
