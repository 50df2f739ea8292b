/*
 * Combines ValueSerializer and ValueDeserializer for the same type T and declares getDescriptor
 * once for both.
 */
package talnolor;

public interface TwoWaySerializer<T> extends ValueSerializer<T>, ValueDeserializer<T> {
    @Override
    SerialTypeDescriptor getDescriptor();
}
