/*
 * Tells Tink how to handle ChaCha20-Poly1305 keys. It parses serialized keys and key formats,
 * generates fresh random 32-byte keys, checks a key's version and length, and turns a stored key
 * into an Aead primitive. The key factory returned by keyFactory creates keys. The primitive
 * factory given to the superclass consumes them. validateKey enforces the 32-byte length the
 * cipher needs.
 */
package talnolor;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import com.google.crypto.tink.Aead;
import com.google.crypto.tink.subtle.ChaCha20Poly1305;
import com.google.crypto.tink.proto.ChaCha20Poly1305Key;
import com.google.crypto.tink.proto.ChaCha20Poly1305KeyFormat;
import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.internal.KeyTypeManager;
import com.google.crypto.tink.subtle.Random;
import com.google.crypto.tink.subtle.Validators;

public final class ChaCha20Poly1305KeyManager extends KeyTypeManager {
    public ChaCha20Poly1305KeyManager() {
        super(ChaCha20Poly1305Key.class, new KeyTypeManager.PrimitiveFactory(Aead.class) {
            @Override
            public final Object getPrimitive(Object obj) throws InvalidKeyException {
                // The raw key bytes are copied out of the proto and handed to the cipher, which
                // takes a 256-bit key.
                return new ChaCha20Poly1305(((ChaCha20Poly1305Key) obj).getKeyValue().toByteArray());
            }
        });
    }

    @Override
    public final String getKeyType() {
        // The type URL that serialized KeyData must carry for this manager to handle it.
        return "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key";
    }

    @Override
    public final MessageLite parseKey(ByteString byteString) {
        // Parsing uses an empty extension registry, so no proto extensions are recognised.
        return ChaCha20Poly1305Key.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
    }

    @Override
    public final KeyTypeManager.KeyFactory<ChaCha20Poly1305KeyFormat, ChaCha20Poly1305Key> keyFactory() {
        return new KeyTypeManager.KeyFactory(ChaCha20Poly1305KeyFormat.class) {
            @Override
            public final MessageLite parseKeyFormat(ByteString byteString) {
                return ChaCha20Poly1305KeyFormat.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
            }

            @Override
            public final Object createKey(MessageLite format) {
                GeneratedMessageLite.Builder builder = ChaCha20Poly1305Key.newBuilder();
                // copyOnWrite is called before each direct mutation of builder.instance so the
                // builder changes its own copy of the message.
                builder.copyOnWrite();
                ChaCha20Poly1305Key.setDefaultVersion((ChaCha20Poly1305Key) builder.instance);
                // Draws 32 random bytes, the only length validateKey accepts; the format passed in
                // is not consulted.
                byte[] keyBytes = Random.randBytes(32);
                ByteString.LiteralByteString keyValue = ByteString.copyFrom(keyBytes, 0, keyBytes.length);
                builder.copyOnWrite();
                ChaCha20Poly1305Key.setKeyValue((ChaCha20Poly1305Key) builder.instance, keyValue);
                return (ChaCha20Poly1305Key) builder.build();
            }

            @Override
            public final void validateKeyFormat(MessageLite format) {
            }
        };
    }

    @Override
    public final KeyData.KeyMaterialType keyMaterialType() {
        // Symmetric: the same key bytes both encrypt and decrypt.
        return KeyData.KeyMaterialType.SYMMETRIC;
    }

    @Override
    public final void validateKey(MessageLite messageLite) throws GeneralSecurityException {
        ChaCha20Poly1305Key key = (ChaCha20Poly1305Key) messageLite;
        // The version is checked before the length, so a bad version is reported first.
        Validators.validateVersion(key.getVersion());
        // A 16-byte or 64-byte value is rejected here; only exactly 32 passes.
        if (key.getKeyValue().size() != 32) {
            throw new GeneralSecurityException("invalid ChaCha20Poly1305Key: incorrect key length");
        }
    }
}
