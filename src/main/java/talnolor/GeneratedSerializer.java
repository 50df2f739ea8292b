/*
 * Declares a kotlinx KSerializer that also exposes the serializers of its child elements and of
 * its type parameters.
 */
package talnolor;

import kotlinx.serialization.KSerializer;

public interface GeneratedSerializer<T> extends KSerializer<T> {
    KSerializer<?>[] childSerializers();

    KSerializer<?>[] typeParametersSerializers();
}
