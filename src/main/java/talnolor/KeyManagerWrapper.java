/*
 * Adapts a KeyTypeHandler to the registry's ManagerContainer interface, building a new
 * TypedKeyManager on each call, either for a requested primitive class or for the handler's first
 * primitive class.
 */
package talnolor;

import java.security.GeneralSecurityException;
import java.util.Set;

public final class KeyManagerWrapper implements PrimitiveRegistry.ManagerContainer {

    public final KeyTypeHandler wrapped;

    public KeyManagerWrapper(KeyTypeHandler wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public final TypedKeyManager getPrimitive(Class cls) throws GeneralSecurityException {
        try {
            return new TypedKeyManager<>(this.wrapped, cls);
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("Primitive type not supported", e);
        }
    }

    @Override
    public final TypedKeyManager getPrimary() {
        KeyTypeHandler handler = this.wrapped;
        return new TypedKeyManager<>(handler, handler.firstPrimitiveClass);
    }

    @Override
    public final Class<?> getPrimitiveClass() {
        return this.wrapped.getClass();
    }

    @Override
    public final Set<Class<?>> getSupportedClasses() {
        return this.wrapped.primitiveFactories.keySet();
    }
}
