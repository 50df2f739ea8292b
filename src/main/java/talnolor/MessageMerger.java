package talnolor;

/**
 * Collects the unknown fields of a protocol message.
 *
 * @param <T> the container type which holds unknown fields
 * @param <B> the builder type
 */
public abstract class MessageMerger<T, B> {

    /**
     * Adds the field at the current tag of {@code reader} to {@code unknowns}.
     *
     * @return true if reading should continue, false at an end-group tag.
     */
    public final boolean mergeField(B unknowns, FieldReader reader) throws InvalidMessageException {
        int tag = reader.getTag();
        // A tag packs fieldNumber << 3 with the wire type. Tag 26 is field 3, wire type 2.
        int fieldNumber = tag >>> 3;
        // The lowest three bits of the tag hold the wire type.
        switch (tag & 7) {
            case 0:
                addVarint(fieldNumber, reader.readVarint64(), unknowns);
                return true;
            case 1:
                addFixed64(fieldNumber, reader.readFixed64(), unknowns);
                return true;
            case 2:
                addLengthDelimited(unknowns, fieldNumber, reader.readBytes());
                return true;
            // Nested fields collect in a fresh container until the nested call returns false at an
            // end-group tag or nextFieldNumber returns Integer.MAX_VALUE.
            case 3: {
                UnknownFields subFields = newFields();
                // Expected end tag for this group. Field 2 gives 20.
                int endGroupTag = 4 | fieldNumber << 3;
                // Read the nested fields until the end of the group
                while (reader.nextFieldNumber() != Integer.MAX_VALUE && mergeField((B) subFields, reader)) {
                }
                // Any other tag, including input that ends inside the group, makes the message
                // invalid.
                if (endGroupTag != reader.getTag()) {
                    throw new InvalidMessageException("Protocol message end-group tag did not match expected tag.");
                }
                addGroup(fieldNumber, unknowns, build(subFields));
                return true;
            }
            // End-group tag: returning false ends the enclosing group loop.
            case 4:
                return false;
            case 5:
                addFixed32(fieldNumber, reader.readFixed32(), unknowns);
                return true;
            // Wire types 6 and 7 have no meaning and are rejected.
            default:
                throw new InvalidMessageException.InvalidWireTypeException();
        }
    }

    public abstract void addFixed32(int fieldNumber, int value, Object unknowns);

    public abstract void addFixed64(int fieldNumber, long value, Object unknowns);

    public abstract void addGroup(int fieldNumber, Object unknowns, Object group);

    public abstract void addLengthDelimited(B unknowns, int fieldNumber, ByteSequence value);

    public abstract void addVarint(int fieldNumber, long value, Object unknowns);

    public abstract UnknownFields getFields(Object message);

    public abstract UnknownFields getMutableFields(Object message);

    public abstract int getSize(T unknowns);

    public abstract int getMessageSetSize(T unknowns);

    public abstract void makeImmutable(Object message);

    public abstract UnknownFields merge(Object target, Object source);

    public abstract UnknownFields newFields();

    public abstract void setBuilder(Object message, B builder);

    public abstract void setFields(Object message, T unknowns);

    public abstract void reset();

    public abstract UnknownFields build(Object unknowns);

    public abstract void writeAsMessageSetTo(Object unknowns, OutputWriter output) throws OutputEncoder.WriteException;

    public abstract void writeTo(Object unknowns, OutputWriter output) throws OutputEncoder.WriteException;
}
