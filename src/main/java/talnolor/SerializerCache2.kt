/*
 * Caches the result of computing a serializer for each class and list of type arguments.
 */
package talnolor

import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass
import kotlin.reflect.KType

internal class SerializerCache2<T>(
    private val compute: (KClass<Any>, List<KType>) -> KSerializer<T>?
) : SerializerLookup<T> {
    /**
     * Per-class storage comes from SerializerCacheClassValue, whose serializers map is keyed by
     * the type argument list.
     */
    private val cache: SerializerCacheClassValue = SerializerCacheClassValue()

    override fun get(key: KClass<Any>, types: ArrayList<KType>): Result<KSerializer<T>?> {
        val serializers: ConcurrentHashMap<List<KType>, Result<KSerializer<T>?>> =
            cache.get(key.java).serializers
        return serializers.getOrPut(types) {
            // runCatching stores a thrown exception as a failed Result, so a failure is cached too
            // and returned on later calls with the same types.
            runCatching { compute(key, types) }
        }
    }
}
