/*
 * Holds the state of a suspended SharedFlow collect call so that collecting can resume where it
 * stopped. Each resume stores the incoming result, sets the top bit of stateBits, and re-enters
 * collectSuspendImpl with this object as its continuation.
 */
package talnolor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.SharedFlowImpl;

@DebugMetadata(
        f = "SharedFlow.kt",
        l = {373, 380, 383},
        m = "collect$suspendImpl",
        c = "kotlinx.coroutines.flow.SharedFlowImpl"
)
public final class SharedFlowCollectContinuation extends ContinuationImpl {

    public Slot slot;
    public Object result;
    public SuspendAction collector;
    public int stateBits;
    public SharedFlowImpl flowImpl;
    public CameraJob emitter;
    public SharedFlowCollectContinuation(SharedFlowImpl<Object> owner, Continuation<? super SharedFlowCollectContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit marks this re-entry as a resume, so collectSuspendImpl can tell it apart
        // from a first call.
        stateBits |= 0x80000000;
        SharedFlowImpl.collectSuspendImpl(owner, null, this);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
    // The flow whose collect call this continuation resumes.
    public final SharedFlowImpl<Object> owner;

}
