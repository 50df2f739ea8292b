/*
 * Wraps one mutable Context reference that callers can read or replace.
 */
package talnolor;

import android.content.Context;

/**
 * Holds a {@link Context}.
 */
public final class ContextHolder4 {
    public Context context;

    public ContextHolder4(Context context) {
        this.context = context;
    }

}
