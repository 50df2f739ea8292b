/*
 * Static holders for one cached reflective Method, an initialization flag and a lock object.
 */
package talnolor;

import androidx.annotation.Nullable;

import java.lang.reflect.Method;

public final class ReflectionState {
    public static final Object LOCK = new Object();

    @Nullable
    public static Method cachedMethod;

    public static boolean initialized;
}
