/*
 * A Kotlin coroutine continuation for a suspending journey request: it keeps the resume result and
 * state label, and on resume reenters LiveMapLoader.fetchLiveMap with the same task and itself.
 */
package talnolor;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "de.talnolor.maps.manager.FetchLiveJourneysTask", f = "FetchLiveJourneysTask.kt", l = 143, m = "requestJourney")
public final class FetchLiveJourneysRequestContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    /**
     * The loader the suspended call belongs to, handed back to fetchLiveMap on resume.
     */
    public final LiveMapLoader task;

    public FetchLiveJourneysRequestContinuation(LiveMapLoader task, Continuation<? super FetchLiveJourneysRequestContinuation> continuation) {
        super((Continuation) continuation);
        this.task = task;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks the continuation as resumed
        this.label |= Integer.MIN_VALUE;
        return LiveMapLoader.fetchLiveMap(this.task, this);
    }
}
