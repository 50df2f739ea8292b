/*
 * Turns a flow of converters into a flow of deserialized values. Each converter the source emits
 * is cast to ContentConverter and deserializes the stored channel with the stored charset and type
 * info. The result is emitted downstream before the next converter is handled.
 */
package talnolor

import io.ktor.serialization.ContentConverter
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.ByteReadChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.nio.charset.Charset

class ContentConverterWrapper(
        source: Flow<ContentConverter?>,
        private val charset: Charset,
        private val typeInfo: TypeInfo,
        private val deserializer: ByteReadChannel
    ) : Flow<Any?> {
        private val source: Flow<Any?> = source

        override suspend fun collect(collector: FlowCollector<Any?>) {
            // Every converter reads from the same ByteReadChannel instance, and a null element
            // makes the cast throw, which ends collection.
            source.collect { converter: Any? ->
                val deserialized =
                    (converter as ContentConverter).deserialize(charset, typeInfo, deserializer)
                collector.emit(deserialized)
            }
        }
    }
