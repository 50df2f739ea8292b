package talnolor;

import java.security.InvalidKeyException;
import java.util.Arrays;

/**
 * XChaCha20 is an extended nonce variant of ChaCha20.
 * ChaCha20 uses a 96-bit long nonce, XChaCha20 uses a 192-bit long nonce.
 * Internally, XChaCha20 uses the HChaCha20 algorithm to derive a subkey from the first
 * 128 bits of the nonce and the key.
 * The remaining 64 bits of the nonce and the subkey are then used as inputs to the
 * regular ChaCha20 algorithm.
 */
public final class XChaCha20Cipher extends ChaCha20Engine {
    /**
     * Initializes Cipher for encryption/decryption.
     *
     * @param initialCounter Initial block counter of the ChaCha20 stream.
     * @param key            secret key
     * @throws InvalidKeyException if the key is rejected.
     */
    public XChaCha20Cipher(int initialCounter, byte[] key) throws InvalidKeyException {
        super(initialCounter, key);
    }

    @Override
    public final int getNonceSize() {
        return 24;
    }

    /**
     * Derives the 256-bit subkey from the extended nonce
     *
     * @param nonce The nonce
     */
    @Override
    public final int[] initState(int[] nonce, int initialCounter) {
        // The nonce arrives as 32-bit words: 24 bytes are 6 words, or 192 bits. The message
        // reports length times 32 bits.
        if (nonce.length != 24 / 4) {
            throw new IllegalArgumentException(
                    String.format("XChaCha20 uses 192-bit nonces, but got a %d-bit nonce", nonce.length * 32));
        }
        return initStateXChaCha20(key, nonce, initialCounter);
    }

    /**
     * Computes the initial chacha20 state, from which each following block can be computed.
     *
     * @param xnonce The 192-bit extended nonce.
     * @return the initial state
     */
    private static int[] initStateXChaCha20(int[] key, int[] xnonce, int initialCounter) {
        // first perform the HChaCha20-Encryption round on the key
        int[] s = new int[16];
        int[] hconst = new int[16];

        System.arraycopy(CONSTANTS, 0, hconst, 0, CONSTANTS.length);
        // The key follows the constants. CONSTANTS must be 4 words so the key fills words 4 to 11
        // and the nonce starts at word 12.
        System.arraycopy(key, 0, hconst, CONSTANTS.length, 8);

        hconst[12] = xnonce[0];
        hconst[13] = xnonce[1];
        hconst[14] = xnonce[2];
        hconst[15] = xnonce[3];
        permute(hconst);
        // select the resulting words
        hconst[4] = hconst[12];
        hconst[5] = hconst[13];
        hconst[6] = hconst[14];
        hconst[7] = hconst[15];
        int[] derivedSubKey = Arrays.copyOf(hconst, 8);
        // now take the second half of the xnonce to build the initial state for chacha20
        System.arraycopy(CONSTANTS, 0, s, 0, CONSTANTS.length);
        System.arraycopy(derivedSubKey, 0, s, CONSTANTS.length, 8);
        // Word 12 is the 32-bit block counter and word 13 is zero. Words 14 and 15 take the last
        // 64 bits of the nonce.
        s[12] = initialCounter;
        s[13] = 0;
        s[14] = xnonce[4];
        s[15] = xnonce[5];
        return s;
    }
}
