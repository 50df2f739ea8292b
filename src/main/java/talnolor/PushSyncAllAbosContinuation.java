/*
 * Holds the saved state of a suspended PushSync.syncAllAbos call: the PushSync instance, the sync
 * in progress and the last result. invokeSuspend hands this object back to PushSync.syncAll.
 */
package talnolor;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Continuation of PushSync.syncAllAbos
 */
@DebugMetadata(c = "de.talnolor.notification.net.PushSync", f = "PushSync.kt", l = {106, 107}, m = "syncAllAbos")
public final class PushSyncAllAbosContinuation extends ContinuationImpl {
    public PushSync currentSync;
    public Object result;
    public final PushSync pushSync;
    public int state;

    @Override
    public final Object invokeSuspend(Object value) {
        result = value;
        // Marks the resumption by setting the sign bit of state, as Kotlin coroutine continuations
        // do.
        state |= Integer.MIN_VALUE;
        return PushSync.syncAll(this.pushSync, this);
    }

    public PushSyncAllAbosContinuation(PushSync pushSync, Continuation<? super PushSyncAllAbosContinuation> continuation) {
        super((Continuation) continuation);
        this.pushSync = pushSync;
    }
}
