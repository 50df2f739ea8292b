/*
 * Coroutine body that stores a matching journey on a map marker's journey params. invoke first
 * builds a fresh instance through create, carrying over the captured marker and journey. It then
 * runs invokeSuspend on that instance directly. The body has no suspension points, so it finishes
 * in one step and returns Unit.
 */
package talnolor;

import de.talnolor.data.MatchingJourney;
import de.talnolor.maps.NearbyJourneyParams;
import de.talnolor.maps.marker.MapMarker;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend lambda that puts the matching journey into the journey params of a map marker.
 */
@DebugMetadata(c = "de.talnolor.maps.manager.AnimateLiveJourneysTask$updateMarker$2", f = "AnimateLiveJourneysTask.kt", l = {}, m = "invokeSuspend")
public final class UpdateMarkerJourneyLambda extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final MapMarker marker;
    public final MatchingJourney journey;

    public UpdateMarkerJourneyLambda(MapMarker mapMarker, MatchingJourney matchingJourney, Continuation<? super UpdateMarkerJourneyLambda> continuation) {
        // Arity 2 matches the scope and continuation parameters of Function2.
        super(2, (Continuation) continuation);
        this.marker = mapMarker;
        this.journey = matchingJourney;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        NearbyJourneyParams journeyParams;
        // Rethrows a failure carried in the resumed result before the marker is touched.
        ResultKt.throwOnFailure(result);
        journeyParams = this.marker.getJourneyParams();
        // A marker without journey params is left unchanged.
        if (journeyParams != null) {
            journeyParams.setJourney(this.journey);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // The value argument is ignored; only the captured marker and journey are copied into the
        // new instance.
        return (Continuation<Unit>) (Continuation) new UpdateMarkerJourneyLambda(marker, journey, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return ((UpdateMarkerJourneyLambda) (Object) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
