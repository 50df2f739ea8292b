/*
 * Caches the result of computeSerializer per Java class and per type-argument list. A lookup goes
 * first through a concurrent map keyed by key.java, then through that class's SerializerMap keyed
 * by the types list.
 */
package talnolor

import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass
import kotlin.reflect.KType

class SerializerCache<T> internal constructor(
    private val computeSerializer: (KClass<Any>, List<KType>) -> KSerializer<T>?
) : SerializerLookup<T> {
    private val serializerCache: ConcurrentHashMap<Class<*>, SerializerMap<T>> = ConcurrentHashMap()

    override fun getSerializer(key: KClass<Any>, types: ArrayList<KType>): Result<KSerializer<T>?> {
        val viewModelType = key.java
        val serializerMap = this.serializerCache.getOrPut(viewModelType) { SerializerMap() }
        // failures are stored as well, so each type list is computed only once
        return serializerMap.serializers.getOrPut(types) {
            // A thrown exception becomes a failed Result instead of reaching the caller.
            kotlin.runCatching {
                this.computeSerializer(
                    key,
                    types
                )
            }
        }
    }
}
