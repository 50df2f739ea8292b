/*
 * Keeps one Context, given at construction, in a public final field.
 */
package talnolor;

import android.content.Context;

public final class ContextHolder2 implements ContextAware {

    public final Context context;

    public ContextHolder2(Context context) {
        this.context = context;
    }
}
