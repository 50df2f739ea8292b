/*
 * Creates instances by calling a fixed static method, passing it the requested class and a stored
 * index.
 */
package talnolor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveValueProvider extends AbstractStructuredDecoder {
    public final Method method;
    public final int index;

    public ReflectiveValueProvider(int index, Method method) {
        super();
        this.method = method;
        this.index = index;
    }

    @Override
    public final <T> T newInstanceOf(Class<T> type) throws IllegalAccessException, InvocationTargetException {
        // The receiver is null, so the method must be static and must accept a Class and an int;
        // failures come out as the declared reflection exceptions.
        return (T) this.method.invoke((Object) null, type, this.index);
    }
}
