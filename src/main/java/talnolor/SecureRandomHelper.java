/*
 * Makes random bytes from a SecureRandom kept per thread. Each thread's instance is created on
 * first use and draws one long before it is handed out.
 */
package talnolor;

import java.security.SecureRandom;
import java.util.Random;

public final class SecureRandomHelper {
    public static final ThreadLocal secureRandomHolder = new ThreadLocal() {
        @Override
        public final Object initialValue() {
            Random secureRandom = new SecureRandom();
            secureRandom.nextLong();
            return secureRandom;
        }
    };

    /**
     * A length of 0 gives an empty array; a negative length throws NegativeArraySizeException.
     */
    public static byte[] randomBytes(int i) {
        byte[] bArr = new byte[i];
        ((SecureRandom) secureRandomHolder.get()).nextBytes(bArr);
        return bArr;
    }
}
