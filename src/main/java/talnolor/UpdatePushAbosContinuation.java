/*
 * Continuation for the suspending PushSync update of push subscriptions. It keeps the values
 * needed after each suspension point in its fields. When resumed, it stores the result and
 * re-enters PushSync.syncAbos with itself as the continuation.
 */
package talnolor;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "de.talnolor.notification.net.PushSync",
        f = "PushSync.kt",
        l = {266, 268, 270, 271, 272, 273, 274},
        m = "updatePushAbos"
)
public final class UpdatePushAbosContinuation extends ContinuationImpl {
    // sync, abos and result keep values across suspension points; state holds the current resume
    // label.
    public PushSync sync;
    public List abos;
    public Object result;
    public int state;
    public final PushSync owner;

    public UpdatePushAbosContinuation(PushSync owner, Continuation<? super UpdatePushAbosContinuation> completion) {
        super((Continuation) completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // The sign bit is set while the lower bits keep the label, and null is passed for the
        // other arguments, so the resumed call takes what it needs from this object.
        this.state |= Integer.MIN_VALUE;
        return PushSync.syncAbos(this.owner, null, null, this);
    }
}
