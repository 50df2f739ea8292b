/*
 * Kotlin coroutine state holder for PushLine.fetchPushLineList. It keeps the suspend function's
 * saved state, last result and resume label between suspension points.
 */
package talnolor;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "de.talnolor.notification.net.PushLine", f = "PushLine.kt", l = {133, 134, 143}, m = "fetchPushLineList")
public final class FetchPushLineListContinuation extends ContinuationImpl {
    public Object state;
    public Object result;
    public int label;
    public final PushLine pushLine;

    public FetchPushLineListContinuation(PushLine pushLine, Continuation<? super FetchPushLineListContinuation> continuation) {
        super((Continuation) continuation);
        this.pushLine = pushLine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks the call as a resumption, so fetchPushLineList reuses this
        // continuation instead of wrapping it in a new one.
        this.label |= Integer.MIN_VALUE;
        return PushLine.fetchPushLineList(this.pushLine, this);
    }
}
