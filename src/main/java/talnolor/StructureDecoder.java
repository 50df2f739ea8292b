/*
 * Declares reads of typed values from a structured source, each addressed by a descriptor and an
 * index. Primitives and strings are read per element descriptor, and bytes, chars, shorts and
 * nested value decoders per array descriptor. Generic and object reads also take a loader and the
 * previous value. Size lookup, clearing, closing and access to a cache are declared as well.
 */
package talnolor;

public interface StructureDecoder {
    <T> T readGeneric(ElementDescriptor descriptor, int i, ElementLoader<T> genericLoader, T previousValue);

    void close();

    void clear(ElementDescriptor descriptor);

    byte readByte(ArrayDescriptor arrayDesc, int index);

    char readChar(ArrayDescriptor arrayDesc, int index);

    int getSize(ElementDescriptor descriptor);

    AbstractStructuredDecoder getCache();

    short readShort(ArrayDescriptor arrayDesc, int index);

    Object readObject(ElementDescriptor desc, int index, ElementSerializer loader, Object previousValue);

    boolean readBoolean(ElementDescriptor descriptor, int index);

    float readFloat(ElementDescriptor descriptor, int index);

    int readInt(ElementDescriptor descriptor, int index);

    String readString(ElementDescriptor descriptor, int index);

    double readDouble(ElementDescriptor descriptor, int index);

    long readLong(ElementDescriptor descriptor, int index);

    ValueDecoder readEntity(ArrayDescriptor arrayDesc, int index);
}
