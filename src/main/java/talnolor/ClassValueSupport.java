/*
 * Records once, at class load, whether java.lang.ClassValue can be loaded. Any Throwable from the
 * lookup, not only ClassNotFoundException, yields false.
 */
package talnolor;

public final class ClassValueSupport {
    public static final boolean hasClassValue;

    static {
        boolean supported;
        Object result;
        try {
            result = Class.forName("java.lang.ClassValue");
        } catch (Throwable th) {
            result = kotlin.ResultKt.createFailure(th);
        }
        // A successful lookup becomes TRUE and a captured failure becomes FALSE, so the cast below
        // always sees a Boolean.
        if (!(result instanceof kotlin.Result.Failure)) {
            result = Boolean.TRUE;
        }
        if (result instanceof kotlin.Result.Failure) {
            result = Boolean.FALSE;
        }
        supported = ((Boolean) result).booleanValue();
        hasClassValue = supported;
    }
}
