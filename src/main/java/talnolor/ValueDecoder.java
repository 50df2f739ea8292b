package talnolor;

/**
 * Pull-style decoder in which each read consumes the next value. Field lookup and objects are
 * resolved against a TypeDescriptor.
 */
public interface ValueDecoder {

    byte readByte();

    short readShort();

    int readInt();

    long readLong();

    float readFloat();

    double readDouble();

    boolean readBoolean();

    char readChar();

    String readString();

    int findFieldIndex(TypeDescriptor descriptor);

    void skipValue();

    boolean isNull();

    StructureDecoder beginObject(TypeDescriptor descriptor);

    <T> T readValue(ValueDeserializer<T> de);

    ValueDecoder readMessage(TypeDescriptor descriptor);
}
