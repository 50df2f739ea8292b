/*
 * A ClassValue whose computeValue always throws AbstractMethodError, so the first get for any
 * class fails.
 */
package talnolor;

public final class ComputedClassValue extends ClassValue<ValueHolder2<Object>> {
    protected ValueHolder2<Object> computeValue(Class<?> cls) {
        throw new AbstractMethodError();
    }
}
