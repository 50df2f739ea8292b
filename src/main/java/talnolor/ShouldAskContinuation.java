/*
 * Carries the resume state of the suspending AppFeatures.shouldAsk.
 */
package talnolor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "de.talnolor.app.permission.PermissionRequestKt", f = "PermissionRequest.kt", l = {97}, m = "shouldAsk")
public final class ShouldAskContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public ShouldAskContinuation(Continuation<? super ShouldAskContinuation> continuation) {
        super((Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit on label marks a resumption; shouldAsk is re-entered with null arguments
        // and this continuation, and result holds the value it resumed with.
        this.label |= Integer.MIN_VALUE;
        return AppFeatures.shouldAsk(null, null, this);
    }
}
