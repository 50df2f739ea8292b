/*
 * On first class initialisation, registers two key managers and a primitive wrapper with
 * CryptoRegistry; status stays 0.
 */
package talnolor;

import java.security.GeneralSecurityException;

public final class SecurityRegistry {
    public static final int status;

    static {
        status = 0;
        new CoreKeyManager();
        try {
            CryptoRegistry.registerKeyManager(new CoreKeyManager(), true);
            CryptoRegistry.registerKeyManager(new ExtraKeyManager(), true);
            CryptoRegistry.registerWrapper(new PrimitiveWrapper());
        } catch (GeneralSecurityException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
