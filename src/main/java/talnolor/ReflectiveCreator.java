/*
 * Creates instances by reflectively calling a stored static method, since the receiver is null,
 * with the requested class and Object.class as arguments, then casting the result to T.
 */
package talnolor;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveCreator extends AbstractStructuredDecoder {
    public final Method method;

    public ReflectiveCreator(Method method) {
        this.method = method;
    }

    @Override
    public final <T> T newInstanceOf(Class<T> cls) throws IllegalAccessException, InvocationTargetException {
        return (T) this.method.invoke(null, cls, Object.class);
    }
}
