/*
 * Key cipher whose createCore hands n and the key to a new AesCipherCore, letting any
 * InvalidKeyException propagate to the caller.
 */
package talnolor;

import java.security.InvalidKeyException;

public final class AesKeyCipher extends KeyCipherBase {

	public AesKeyCipher(final byte[] key) throws InvalidKeyException {
		super(key);
	}

	@Override
	public final CipherCore createCore(final int n, final byte[] key) throws InvalidKeyException {
		return new AesCipherCore(n, key);
	}
}
