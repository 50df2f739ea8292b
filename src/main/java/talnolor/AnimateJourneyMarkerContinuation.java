/*
 * Holds the suspended state of the updateMarker coroutine in AnimateLiveJourneysTask. The journey,
 * marker and index it works on are kept here across suspension points, and result keeps the value
 * the coroutine was resumed with. On resuming, invokeSuspend calls updateMarker again with this
 * object so that it can continue from the stored label.
 */
package talnolor;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import de.talnolor.data.MatchingJourney;
import de.talnolor.maps.marker.MapMarker;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "de.talnolor.maps.manager.AnimateLiveJourneysTask", f = "AnimateLiveJourneysTask.kt", l = {212, 239}, m = "updateMarker")
public final class AnimateJourneyMarkerContinuation extends ContinuationImpl {
    public MatchingJourney journey;
    public MapMarker marker;
    public int index;
    public int label;
    public Object result;
    public final AnimateLiveJourneysTask task;
    public Object result2;

    public AnimateJourneyMarkerContinuation(AnimateLiveJourneysTask task, Continuation<? super AnimateJourneyMarkerContinuation> continuation) {
        super((Continuation) continuation);
        this.task = task;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Setting the sign bit marks this call as a resumption of a suspended run rather than a
        // fresh call.
        label |= Integer.MIN_VALUE;
        return AnimateLiveJourneysTask.updateMarker(task, null, null, this);
    }
}
