package talnolor;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.checkerframework.checker.nullness.qual.EnsuresNonNull;

public final class Checks {

    /**
     * The annotation tells the nullness checker that the argument is non-null after a normal
     * return.
     */
    @EnsuresNonNull({"#1"})
    public static void checkNotNull(Object obj) {
        if (obj == null) {
            throw new NullPointerException("null reference");
        }
    }

    @EnsuresNonNull({"#1"})
    public static void checkNotNullWithMessage(Object obj, String str) {
        if (obj == null) {
            throw new NullPointerException(str);
        }
    }

    @EnsuresNonNull({"#1"})
    public static void checkNotEmpty(String str) {
        // Both null and "" are rejected.
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
    }

    public static void checkArgument(String str, boolean z) {
        if (!z) {
            // String.valueOf turns a null message into "null".
            throw new IllegalArgumentException(String.valueOf(str));
        }
    }

    public static void checkState(String str, boolean z) {
        if (!z) {
            throw new IllegalStateException(str);
        }
    }

    public static void checkMainThread(String str) {
        // A thread without a Looper has myLooper() null, so it fails too.
        if (!(Looper.getMainLooper() == Looper.myLooper())) {
            throw new IllegalStateException(str);
        }
    }

    public static void checkArgumentFormat(boolean z, String str, Object... objArr) {
        if (!z) {
            // The message is formatted only on failure.
            throw new IllegalArgumentException(String.format(str, objArr));
        }
    }

    public static void checkCurrentThread(Handler looperHolder) {
        Looper currentLooper = Looper.myLooper();
        if (currentLooper == looperHolder.getLooper()) {
            return;
        }
        // Names both threads, or "null current looper" when the caller has no Looper.
        throw new IllegalStateException("Must be called on " + looperHolder.getLooper().getThread().getName() + " thread, but got " + (currentLooper != null ? currentLooper.getThread().getName() : "null current looper") + ".");
    }
}
