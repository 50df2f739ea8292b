/*
 * Helpers for protobuf-lite messages: list, number and initialization interfaces, a shared UTF-8
 * charset, and an empty byte array. The static block also builds an input over that empty array
 * and sets its limit to 0. mergeFrom combines two messages of the same type into a new partial
 * message, and hashLong folds a long into an int.
 */
package talnolor;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.RandomAccess;

public final class ProtoUtil {

    // ---- INTERFACES ----

    public interface ProtoList<E> extends List<E>, RandomAccess {
        void makeImmutable();

        boolean isMutable();

        ProtoList<E> mutableCopyWithCapacity(int size);
    }

    public interface IntGetter {
        int getNumber();
    }

    public interface BooleanGetter {
        boolean isInitialized();
    }

    // ---- CONSTANT OBJECT VALUES ----

    public static final Charset UTF8Charset = Charset.forName("UTF-8");

    // ---- CONSTANTS VALUES ----

    public static final byte[] EMPTY_BYTES;

    static {
        Charset.forName("ISO-8859-1");
        EMPTY_BYTES = new byte[0];
        ByteBuffer.wrap(EMPTY_BYTES);
        CodedInput.ArrayInput input = new CodedInput.ArrayInput(EMPTY_BYTES, 0, 0, false);
        try {
            // An InvalidProtoException here is rethrown as IllegalArgumentException, which makes
            // class initialization fail.
            input.setLimit(0);
        } catch (InvalidProtoException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // ---- METHODS ----

    public static GeneratedLiteBase mergeFrom(Object message, Object other) {
        GeneratedLiteBase.LiteBuilderBase builder = ((ProtoMessage) message).toBuilder();
        ProtoMessage otherMessage = (ProtoMessage) other;
        // The type check uses the class of the builder's default instance, so the other message
        // must be an instance of that exact message class or a subclass of it.
        if (!builder.defaultInstance.getClass().isInstance(otherMessage)) {
            throw new IllegalArgumentException("mergeFrom(MessageLite) can only merge messages of the same type.");
        }
        GeneratedLiteBase otherLite = (GeneratedLiteBase) (AbstractProtoMessage) otherMessage;
        // Ensures the builder has its own instance before mergeInstance writes into it.
        builder.copyOnWrite();
        GeneratedLiteBase.LiteBuilderBase.mergeInstance(builder.instance, otherLite);
        // buildPartial returns the merged message without checking required fields.
        return builder.buildPartial();
    }

    public static int hashLong(long value) {
        // XORs the high and low 32 bits; for example, 0x100000002 gives 1 ^ 2 = 3, the same result
        // as Long.hashCode.
        return (int) (value ^ (value >>> 32));
    }
}
