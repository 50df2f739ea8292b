package talnolor;

import kotlinx.serialization.descriptors.SerialDescriptor;

/**
 * Interface for a serializer of class [T].
 *
 * @param <T> - Type of the serialized object
 */
public interface Serializer<T> {
    /**
     * Serialize [value]
     *
     * @param encoder The encoder to write to.
     * @param value   The value to serialize/write from.
     */
    void serialize(Encoder encoder, T value);

    /**
     * Describes the serialized form.
     */
    SerialDescriptor getDescriptor();
}
