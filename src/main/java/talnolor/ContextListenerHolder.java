/*
 * Pairs a copy-on-write listener set with a volatile Context, so both can be read across threads
 * without locking.
 */
package talnolor;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArraySet;

public final class ContextListenerHolder {
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
    public volatile Context context;
}
