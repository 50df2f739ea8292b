/*
 * Builds authenticated encryption from a stream cipher and a MAC. encrypt returns the ciphertext
 * followed by a MAC tag over the associated data and the ciphertext. decrypt splits off the last
 * tagSize bytes, rebuilds the same MAC input, verifies the tag, and only then decrypts. Null
 * associated data is treated as an empty array on both sides.
 */
package talnolor;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Arrays;

public final class EncryptThenMacAead implements AeadCipher
{
    public final StreamCipher cipher;
    public final MacAlgorithm mac;
    public final int tagSize;

    public EncryptThenMacAead(StreamCipher cipher, MacAlgorithm mac, int tagSize) {
        this.cipher = cipher;
        this.mac = mac;
        this.tagSize = tagSize;
    }

    @Override
    public final byte[] encrypt(final byte[] data, final byte[] adOriginal) throws GeneralSecurityException {
        byte[] ciphertext = this.cipher.encrypt(data);

        byte[] ad = adOriginal != null ? adOriginal : new byte[0];
        // MAC over associated data, ciphertext and the associated data length in bits
        byte[] macInput = HciConverters.concatBytes(ad, ciphertext, Arrays.copyOf(ByteBuffer.allocate(8).putLong(ad.length * 8L).array(), 8));
        byte[] tag = this.mac.computeMac(macInput);

        return HciConverters.concatBytes(ciphertext, tag);
    }

    @Override
    public final byte[] decrypt(final byte[] ciphertextAndTag, final byte[] adOriginal) throws GeneralSecurityException {
        // An input exactly tagSize bytes long passes this check and yields an empty ciphertext.
        if (ciphertextAndTag.length < this.tagSize) {
            throw new GeneralSecurityException("ciphertext too short");
        }

        // For example, a 40-byte input with tagSize 16 splits into a 24-byte ciphertext and a
        // 16-byte tag.
        byte[] ciphertext = Arrays.copyOfRange(ciphertextAndTag, 0, ciphertextAndTag.length - this.tagSize);
        byte[] tag = Arrays.copyOfRange(ciphertextAndTag, ciphertextAndTag.length - this.tagSize, ciphertextAndTag.length);

        byte[] ad = adOriginal != null ? adOriginal : new byte[0];
        // This must produce the same bytes as in encrypt, including the big-endian 8-byte bit
        // length computed in long arithmetic, or every tag check fails.
        byte[] macInput = HciConverters.concatBytes(ad, ciphertext, Arrays.copyOf(ByteBuffer.allocate(8).putLong(ad.length * 8L).array(), 8));
        // Verification runs before decryption, so if verifyMac throws, no plaintext is ever
        // produced.
        this.mac.verifyMac(tag, macInput);

        return this.cipher.decrypt(ciphertext);
    }
}
