/*
 * Holds the constructor's serializer so that childSerializers can return it as a one-element
 * array. typeParametersSerializers returns the shared empty array.
 */
package talnolor

/**
 * Serializer that only reports its element serializer; its descriptor, serialization
 * and deserialization throw an exception.
 */
class UnsupportedSerializer(serializer: na1<Any>) : cm0<Any> {

    val elementSerializer: na1<Any>

    /**
     * Throws on every read, so any caller that needs the descriptor fails at that point.
     */
    override val descriptor: ss2
        get() {
            throw IllegalStateException("unsupported")
        }

    init {
        elementSerializer = serializer
    }

    override fun childSerializers(): Array<na1<*>> {
        return arrayOf(elementSerializer)
    }

    override fun deserialize(decoder: my): Any {
        throw IllegalStateException("unsupported")
    }

    override fun serialize(encoder: m80, value: Any) {
        throw IllegalStateException("unsupported")
    }

    override fun typeParametersSerializers(): Array<na1<*>> {
        return SerializationUtils.EMPTY_SERIALIZERS
    }
}
