/*
 * Handles merging, parsing, sizing, writing, equality and hashing for messages whose content is
 * only extensions and unknown fields, read in the protobuf MessageSet layout. On the wire each
 * item is a group, with start tag 11 and end tag 12, that holds a type id and a message payload.
 * Items whose id maps to a registered extension go to the extension set, and the rest are kept as
 * unknown length-delimited fields under their type id. mergeFromBytes parses a byte array with a
 * ParserContext, while mergeFromStream walks a Reader and passes each field to parseExtension.
 * hasExtensions is fixed at construction and gates the extension step in mergeFrom,
 * getSerializedSize, equalsMessage and hashCodeMessage.
 */
package talnolor;

import java.util.Iterator;
import java.util.Map;

public final class ProtoMessageSchema<T> implements Schema<T> {
    public final MessageMerger<?, ?> unknownFieldSchema;
    public final boolean hasExtensions;
    public final ExtensionSchema<?> extensionSchema;
    public final MessageLiteFactory defaultInstance;

    public ProtoMessageSchema(
            MessageMerger<?, ?> unknownFieldsSchema,
            ExtensionSchema<?> extensionSchema,
            MessageLiteFactory defaultInstance) {
        this.unknownFieldSchema = unknownFieldsSchema;
        this.hasExtensions = extensionSchema.hasExtensions(defaultInstance);
        this.extensionSchema = extensionSchema;
        this.defaultInstance = defaultInstance;
    }

    @Override
    public final void mergeFrom(T message, T other) {
        MessageMerger messageMerger = unknownFieldSchema;
        // Makes sure SchemaUtil is loaded before merging.
        Class<?> messageClass = SchemaUtil.messageClass;
        Object unknown =
                messageMerger.merge(
                        messageMerger.getUnknownFields(message),
                        messageMerger.getUnknownFields(other));
        messageMerger.setToMessage(message, unknown);
        if (hasExtensions) {
            SchemaUtil.mergeExtensions(extensionSchema, message, other);
        }
    }

    @Override
    public final void makeImmutable(T message) {
        // Unknown fields are frozen before the extension set is frozen.
        unknownFieldSchema.makeImmutable(message);
        extensionSchema.makeImmutable(message);
    }

    @Override
    public final boolean isInitialized(T message) {
        // Only extensions are checked, so unknown fields never make a message uninitialized.
        return extensionSchema.getExtensions(message).isInitialized();
    }

    @Override
    public final void mergeFromBytes(
            T message, byte[] data, int position, int limit, BinaryReader.ParserContext context) {
        try {
            GeneratedLiteBase liteMessage = (GeneratedLiteBase) message;
            UnknownFieldSetLite unknownFields = liteMessage.unknownFields;
            // DEFAULT_INSTANCE is shared, so a fresh set is installed on the message before any
            // field is stored into it.
            if (unknownFields == UnknownFieldSetLite.DEFAULT_INSTANCE) {
                unknownFields = new UnknownFieldSetLite();
                liteMessage.unknownFields = unknownFields;
            }
            GeneratedLiteBase.ExtendableMessage extensionMessage =
                    (GeneratedLiteBase.ExtendableMessage) message;
            FieldSet extensions = extensionMessage.extensions;
            // An immutable extension set is replaced with a clone so that parsing can modify it.
            if (extensions.isImmutable) {
                extensionMessage.extensions = extensions.clone();
            }
            GeneratedLiteBase.GeneratedExtension extension = null;

            while (position < limit) {
                // readVarint returns the new position and leaves the decoded value in context.tag.
                // The same pattern repeats for each read below.
                position = BinaryReader.readVarint(data, position, context);
                int tag = context.tag;
                // Start group tag of a MessageSet item
                if (tag == 11) {
                    // Tag 11 is field 1 with wire type 3 (start group), that is (1 << 3) | 3.
                    // typeId and rawBytes collect the item's two parts until the end-group tag.
                    int typeId = 0;
                    ByteString rawBytes = null;
                    while (position < limit) {
                        position = BinaryReader.readVarint(data, position, context);
                        int number = context.tag;
                        // Splits the tag into field number and wire type. For example, tag 16
                        // gives field 2 with wire type 0, and tag 26 gives field 3 with wire type
                        // 2.
                        int fieldNumber = number >>> 3;
                        int wireType = number & 7;
                        switch (fieldNumber) {
                            // Field 2 as a varint is the type id, and it is used to look up the
                            // extension. The lookup result is kept in extension for any payload
                            // that follows.
                            case 2:
                                if (wireType == 0) {
                                    position = BinaryReader.readVarint(data, position, context);
                                    typeId = context.tag;
                                    extension =
                                            extensionSchema.findExtensionByNumber(
                                                    context.extensionRegistry, defaultInstance, typeId);
                                    continue;
                                }
                                break;
                            case 3:
                                if (extension != null) {
                                    SchemaRegistry schemaRegistry = SchemaRegistry.INSTANCE;
                                    throw null;
                                } else if (wireType == 2) {
                                    // Without a matching extension, the payload is kept as raw
                                    // bytes.
                                    position = BinaryReader.readBytes(data, position, context);
                                    rawBytes = (ByteString) context.object;
                                    continue;
                                }
                                break;
                            default:
                                break;
                        }
                        // End group tag of a MessageSet item
                        if (number == 12) {
                            break;
                        }
                        // Any other field inside the item is skipped, including a type id or
                        // payload with the wrong wire type.
                        position = BinaryReader.skipField(number, data, position, limit, context);
                    }
                    if (rawBytes != null) {
                        // The payload is stored as an unknown length-delimited field numbered by
                        // the type id. For example, typeId 5 gives the tag (5 << 3) | 2 = 42.
                        unknownFields.storeField((typeId << 3) | 2, rawBytes);
                    }
                } else if ((tag & 7) == 2) {
                    // Outside a group, length-delimited fields (wire type 2) are looked up as
                    // extensions by field number, and unmatched ones go to the unknown fields.
                    extension =
                            extensionSchema.findExtensionByNumber(
                                    context.extensionRegistry, defaultInstance, tag >>> 3);
                    if (extension != null) {
                        SchemaRegistry schemaRegistry = SchemaRegistry.INSTANCE;
                        throw null;
                    }
                    position =
                            BinaryReader.parseUnknownFields(
                                    tag, data, position, limit, unknownFields, context);
                } else {
                    // Fields of any other wire type are skipped and not kept.
                    position = BinaryReader.skipField(tag, data, position, limit, context);
                }
            }
            // The loop exits once position reaches or passes limit, so a mismatch here means the
            // last field ran past the given range.
            if (position != limit) {
                throw InvalidProtocolBufferException.invalidWireType();
            }
        } catch (Throwable thrown) {
            // sneakyThrow rethrows checked exceptions without declaring them. The throw keyword
            // here only satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final boolean equalsMessage(T message, T other) {
        // Unknown fields are compared first, and extensions count only when hasExtensions is set.
        if (!unknownFieldSchema
                .getUnknownFields(message)
                .equals(unknownFieldSchema.getUnknownFields(other))) {
            return false;
        }
        if (hasExtensions) {
            return extensionSchema.getExtensions(message).equals(extensionSchema.getExtensions(other));
        }
        return true;
    }

    @Override
    public final void mergeFromStream(T message, Reader reader,
            ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        MessageMerger unknownFieldSchema = this.unknownFieldSchema;
        ExtensionSchema extensionSchema = this.extensionSchema;

        // Unknown fields are gathered in a builder taken from the message, and extensions in a
        // mutable set, so parsing can add to both directly.
        UnknownFieldSetLite unknownFields = (UnknownFieldSetLite) unknownFieldSchema.getBuilderFromMessage(message);
        FieldSet extensions = extensionSchema.getMutableExtensions(message);

        try {
            // An Integer.MAX_VALUE from nextFieldNumber is treated as end of input, and
            // parseExtension returning false stops the loop early.
            while (reader.nextFieldNumber() != Integer.MAX_VALUE) {
                if (!parseExtension(
                        reader, extensionRegistry, extensionSchema, extensions, unknownFieldSchema,
                        unknownFields)) {
                    break;
                }
            }
        } finally {
            // The finally block writes the builder back even when parsing throws, so fields read
            // before the failure stay on the message.
            unknownFieldSchema.setBuilderToMessage(message, unknownFields);
        }
    }

    @Override
    public final int getSerializedSize(T message) {
        int size = 0;

        MessageMerger unknownFieldSchema = this.unknownFieldSchema;
        size += unknownFieldSchema.getSerializedSize(unknownFieldSchema.getUnknownFields(message));

        if (hasExtensions) {
            FieldSet<?> extensions = extensionSchema.getExtensions(message);
            int size1 = 0;
            // Extensions are held in an array part and an overflow part of the field map, and both
            // are summed. For example, array entries of 5 and 7 bytes plus one overflow entry of 3
            // bytes give 15.
            for (int i = 0; i < extensions.fields.getNumArrayEntries(); i++) {
                size1 += FieldSet.computeElementSize(extensions.fields.getArrayEntryAt(i));
            }

            for (Map.Entry<?, Object> entry : extensions.fields.getOverflowEntries()) {
                size1 += FieldSet.computeElementSize(entry);
            }
            size += size1;
        }
        return size;
    }

    @Override
    public final T newInstance() {
        return (T) defaultInstance.getFactory().newInstance();
    }

    @Override
    public final void writeTo(Object message, Writer writer) throws OutputEncoder.EncodeException {
        // Every extension must be of message type because each is written as one MessageSet item.
        // Any other type throws before that entry is written.
        FieldSet<?> extensions = extensionSchema.getExtensions(message);
        Iterator iterator = extensions.iterator();
        while (iterator.hasNext()) {
            Map.Entry extension = (Map.Entry) iterator.next();
            FieldSet.FieldDescriptor extensionDescriptor = (FieldSet.FieldDescriptor) extension.getKey();
            if (extensionDescriptor.getLiteJavaType() != FieldType.MESSAGE) {
                throw new IllegalStateException("Found invalid MessageSet item.");
            }
            extensionDescriptor.validate();
            extensionDescriptor.validateRepeated();
            // Lazy entries are written from their stored bytes through toByteString instead of as
            // a parsed message value.
            if (extension instanceof LazyField.LazyEntry) {
                extensionDescriptor.markMessageSetItem();
                writer.writeMessage(0, ((LazyField) ((LazyField.LazyEntry) extension).entry.getValue()).toByteString());
            } else {
                extensionDescriptor.markMessageSetItem();
                writer.writeMessage(0, extension.getValue());
            }
        }
        // Unknown fields are written after all extensions. These include MessageSet items that had
        // no registered extension.
        MessageMerger unknownFieldSchema = this.unknownFieldSchema;
        unknownFieldSchema.writeUnknownFields(unknownFieldSchema.getUnknownFields(message), writer);
    }

    @Override
    public final int hashCodeMessage(T message) {
        int h = unknownFieldSchema.getUnknownFields(message).hashCode();
        if (hasExtensions) {
            // Combines the two hashes with multiplier 53. For example, an unknown-field hash of 2
            // and an extension hash of 3 give 2 * 53 + 3 = 109.
            h = (h * 53) + extensionSchema.getExtensions(message).hashCode();
        }
        return h;
    }

    /**
     * Parses one field, at the reader's current tag, into extensions or unknownFields. Returns
     * false only when skipField or mergeOneField does, which the caller treats as a signal to
     * stop.
     */
    public final <UT, UB, ET extends FieldSet.FieldDescriptor<ET>> boolean parseExtension(Reader reader,
            ExtensionRegistryLite extensionRegistry,
            ExtensionSchema<ET> extensionSchema,
            FieldSet<ET> extensions,
            MessageMerger<UT, UB> unknownFieldSchema,
            UB unknownFields)
            throws InvalidProtocolBufferException {
        int tag = reader.getTag();

        // Start group tag of a MessageSet item
        if (tag == 11) {
            GeneratedLiteBase.GeneratedExtension extension = null;
            int typeId = 0;
            ByteString rawBytes = null;
            while (reader.nextFieldNumber() != Integer.MAX_VALUE) {
                int number = reader.getTag();
                // Tag 16 is field 2 as a varint (the type id), and tag 26 is field 3 as
                // length-delimited (the payload). Either may come first.
                if (number == 16) {
                    typeId = reader.readInt32();
                    extension = extensionSchema.findExtensionByNumber(extensionRegistry,
                            defaultInstance, typeId);
                } else if (number == 26) {
                    if (extension != null) {
                        extensionSchema.parseLengthPrefixedField(
                                extension);
                    } else {
                        // If the payload comes before the type id, no extension is known yet. It
                        // is kept as bytes and resolved after the loop.
                        rawBytes = reader.readBytes();
                    }
                } else {
                    if (!reader.skipField()) {
                        break;
                    }
                }
            }
            // After the loop, the last tag read must be 12, the end-group tag for field 1, that is
            // (1 << 3) | 4. Any other tag throws.
            if (reader.getTag() != 12) {
                throw new InvalidProtocolBufferException("Protocol message end-group tag did not match expected tag.");
            }
            if (rawBytes != null) {
                // Now that an extension is known, the buffered payload is parsed as that
                // extension's message item.
                if (extension != null) {
                    extensionSchema.parseMessageSetItem(
                            extension);
                } else { // MessageSet but without extension found in the registry
                    unknownFieldSchema.addLengthDelimited(unknownFields, typeId, rawBytes);
                }
            }
            return true;
        } else if ((tag & 7) == 2) {
            GeneratedLiteBase.GeneratedExtension extension = extensionSchema.findExtensionByNumber(extensionRegistry,
                    defaultInstance, tag >>> 3);
            if (extension != null) {
                extensionSchema.parseLengthPrefixedField(
                        extension);
                return true;
            }
            // Unregistered length-delimited fields are merged into the unknown-field builder
            // unchanged.
            return unknownFieldSchema.mergeOneField(unknownFields, reader);
        } else {
            // Other wire types are skipped, and skipField's result decides whether parsing
            // continues.
            return reader.skipField();
        }
    }

    /**
     * Declared to throw E, which callers infer as an unchecked type, so a checked Throwable is
     * rethrown without wrapping. The method always throws and never returns.
     */
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
