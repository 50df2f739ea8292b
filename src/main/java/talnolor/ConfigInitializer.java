/*
 * Registers a DefaultKeyManager and a DefaultPrimitiveWrapper with Registry once, when the class
 * is first initialized, and exposes the constant 0 as DEFAULT_VALUE. A registration failure
 * surfaces as ExceptionInInitializerError, and the class then cannot be used.
 */
package talnolor;

import java.security.GeneralSecurityException;
import com.google.crypto.tink.proto.RegistryConfig;

public final class ConfigInitializer {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        new DefaultKeyManager();
        int i = RegistryConfig.CONFIG_NAME_FIELD_NUMBER;
        try {
            Registry.registerKeyManager(new DefaultKeyManager(), true);
            Registry.registerPrimitiveWrapper(new DefaultPrimitiveWrapper());
        } catch (GeneralSecurityException e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
