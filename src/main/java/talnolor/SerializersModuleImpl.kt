/*
 * Holds class-keyed tables of contextual and polymorphic serializers and answers lookups against
 * them. applyConfig replays the tables into a SerializersModuleCollector, createStructureDecoder
 * resolves a contextual serializer from type arguments, findSerializer resolves by serial name,
 * and encodeValue resolves by a value's runtime class. As declared, every table starts empty.
 */
package talnolor

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.modules.SerializersModuleCollector

class SerializersModuleImpl : AbstractStructuredDecoder() {

    @JvmField
    val class2ContextualFactory: Map<KClass<*>, SerializerLookup> = emptyMap()
    @JvmField
    val polyBase2Serializers: Map<KClass<*>, Map<KClass<*>, KSerializer<*>>> = emptyMap()
    @JvmField
    val polyBase2DefaultSerializerProvider: Map<KClass<*>, (Any) -> SerializationStrategy<*>?> = emptyMap()
    @JvmField
    val polyBase2NamedSerializers: Map<KClass<*>, Map<String, KSerializer<*>>> = emptyMap()
    @JvmField
    val polyBase2DefaultDeserializerProvider: Map<KClass<*>, (String?) -> DeserializationStrategy<*>?> = emptyMap()

    override fun applyConfig(collector: SerializersModuleCollector) {
        // Lookups of any other kind are skipped, since the when has no else branch.
        class2ContextualFactory.forEach { (type, serializer) ->
            when (serializer) {
                is SerializerLookup.NullSerializerLookup -> collector.a(type)
                is SerializerLookup.ThrowingSerializerLookup -> collector.b(type, null)
            }
        }
        polyBase2Serializers.forEach { (baseClass, serializers) ->
            serializers.forEach { (k, v) -> collector.c(baseClass, k, v) }
        }
        polyBase2DefaultSerializerProvider.forEach { (baseClass, provider) ->
            collector.e(baseClass, provider)
        }
        polyBase2DefaultDeserializerProvider.forEach { (baseClass, provider) ->
            collector.d(baseClass, provider)
        }
    }

    override fun <T : Any> createStructureDecoder(kClass: KClass<T>, typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<T>? {
        // Yields null when the class has no entry or its lookup returns nothing for these type
        // arguments.
        return class2ContextualFactory[kClass]?.serializerFor(typeArgumentsSerializers)?.let {
            @Suppress("UNCHECKED_CAST")
            it as? KSerializer<T>
        }
    }

    override fun findSerializer(className: String?, baseClass: KClass<*>): DeserializationStrategy<*>? {
        // A serializer registered under the name wins, and the default provider is asked only when
        // none matches; the provider may also receive a null name.
        return polyBase2NamedSerializers[baseClass]?.get(className)
            ?: polyBase2DefaultDeserializerProvider[baseClass]?.invoke(className)
    }

    override fun encodeValue(value: Any, baseClass: KClass<*>): SerializationStrategy<*>? {
        // A value not of the base type gets no serializer, and javaObjectType makes a primitive
        // base class match its boxed values.
        if (!baseClass.javaObjectType.isInstance(value)) return null
        polyBase2Serializers[baseClass]?.get(value::class)?.let { return it }
        polyBase2DefaultSerializerProvider[baseClass]?.let {
            val default = it(value)
            if (default != null) return default
        }
        return null
    }
}
