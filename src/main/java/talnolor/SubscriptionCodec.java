/*
 * Contract for encoding and decoding messages for a given Kotlin type projection and charset. Each
 * method takes a Continuation, so it may suspend before it yields its result.
 */
package talnolor;

import java.nio.charset.Charset;
import kotlin.coroutines.Continuation;
import kotlin.reflect.KTypeProjection;

/**
 * Interface for the serialization and deserialization of messages.
 *
 */
public interface SubscriptionCodec {

    Object encode(Query routingMessage, KTypeProjection type, Object message, Charset encoding, Continuation $completion);

    Object decode(Charset encoding, KTypeProjection type, ByteSource data, Continuation<Object> $completion);
}
