package talnolor;

import android.content.Context;

/**
 * Builds a t21 session for a request, within the given Context.
 */
public interface SessionFactory {
    t21 create(Context context, u1 request);
}
