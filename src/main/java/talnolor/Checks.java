/*
 * Static precondition helpers that return normally when a check passes and otherwise throw:
 * NullPointerException for null references, IllegalArgumentException for bad arguments, and
 * IllegalStateException for bad state or a call on the wrong thread. The EnsuresNonNull
 * annotations let the Checker Framework treat the first argument as non-null after the call.
 */
package talnolor;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.checkerframework.checker.nullness.qual.EnsuresNonNull;

public final class Checks {

    @EnsuresNonNull({"#1"})
    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
    }

    @EnsuresNonNull({"#1"})
    public static void checkNotNullWithMessage(Object reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
    }

    @EnsuresNonNull({"#1"})
    public static void checkNotEmpty(String string) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so this one test
        // rejects both.
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
    }

    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            // String.valueOf turns a null message into the text "null" instead of failing.
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    public static void checkState(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static void checkMainThread(String message) {
        // Loopers are compared by identity, and a thread with no looper gets null from myLooper,
        // so it fails.
        if (!(Looper.getMainLooper() == Looper.myLooper())) {
            throw new IllegalStateException(message);
        }
    }

    public static void checkArgumentFormat(boolean condition, String format, Object... formatArgs) {
        if (!condition) {
            // The message is formatted only when the check fails, so passing calls cost no
            // formatting.
            throw new IllegalArgumentException(String.format(format, formatArgs));
        }
    }

    public static void checkCurrentThread(Handler looperHolder) {
        Looper currentLooper = Looper.myLooper();
        if (currentLooper == looperHolder.getLooper()) {
            return;
        }
        // The message names the handler's thread and the caller's thread, or says that the caller
        // has no looper.
        throw new IllegalStateException("Must be called on " + looperHolder.getLooper().getThread().getName() + " thread, but got " + (currentLooper != null ? currentLooper.getThread().getName() : "null current looper") + ".");
    }
}
