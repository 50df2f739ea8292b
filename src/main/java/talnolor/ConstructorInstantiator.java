/*
 * Wraps a reflective constructor as a Supplier that builds a new instance on each get() by calling
 * it with no arguments. Reflection failures are rethrown as unchecked errors.
 */
package talnolor;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * An instantiator that uses a no-arg constructor.
 */
public final class ConstructorInstantiator implements Supplier<Object> {
    public final Constructor constructor;

    public ConstructorInstantiator(Constructor constructor) {
        this.constructor = constructor;
    }

    @Override public final Object get() {
        try {
            return constructor.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke " + constructor + " with no args", e);
        } catch (InvocationTargetException e) {
            // Unwraps the invocation wrapper so the RuntimeException's cause is the exception the
            // constructor itself threw.
            throw new RuntimeException("Failed to invoke " + constructor + " with no args",
                    e.getTargetException());
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
