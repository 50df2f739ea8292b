package talnolor

import kotlinx.serialization.SerializationException

abstract class SuspendingFormatter<T>(format: JsonFormat) {

    val format: SerializationFormat = format

    /**
     * Only a SerializationException falls through to the guessed serializer; other exceptions from
     * the first attempt propagate. A null result also triggers the retry.
     */
    suspend fun execute(request: ContentRequest): T {
        val result: T? = try {
            request.serializer = serializerForTypeInfo(request.typeInfo, format.module)
            produceResult(request)
        } catch (ignored: SerializationException) {
            null
        }
        if (result != null) {
            return result
        }
        // Retry with a serializer guessed from the value when the type-based one fails or yields nothing.
        val codec: ContentCodec = request
        // The same request object is reused, so the type-based serializer is overwritten. Failures
        // in this second attempt are not caught.
        codec.serializer = guessSerializer(codec.value, format.module)
        return produceResult(codec)
    }

    abstract suspend fun produceResult(codec: ContentCodec): T
}
