/*
 * Coroutine body that, when run, passes the current marker values and cluster values as sets to
 * two callbacks. For each start, create copies the four captured references into a fresh instance,
 * and invoke runs that instance with Unit. invokeSuspend does the work without suspending, calling
 * the marker callback before the cluster callback.
 */
package talnolor;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.collections.CollectionsKt;
import java.util.Map;
import java.util.Set;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "de.talnolor.maps.manager.LiveMapDataProvider$handleMapData$3", f = "LiveMapDataProvider.kt", l = {}, m = "invokeSuspend")
public final class MapDataContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1<Set<Object>, Unit> $onMarkers;
    public final Map<LiveMapDataProvider<Object, Object>.Key, Object> $markerLookup;
    public final Function1<Set<Object>, Unit> $onClusters;
    public final Map<Object, Object> $clusterLookup;

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // A new instance per call keeps each run's state separate from this one.
        return (Continuation<Unit>) (Continuation) new MapDataContinuation(this.$onMarkers, this.$markerLookup, this.$onClusters, this.$clusterLookup, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MapDataContinuation) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the resumed value carries a failure, it is rethrown before any callback runs.
        kotlin.ResultKt.throwOnFailure(obj);
        // Converting the values to a set drops duplicates, so two keys mapped to the same marker
        // give one element.
        this.$onMarkers.invoke(CollectionsKt.toSet(this.$markerLookup.values()));
        this.$onClusters.invoke(CollectionsKt.toSet(this.$clusterLookup.values()));
        return Unit.INSTANCE;
    }

    public MapDataContinuation(Function1<? super Set<Object>, Unit> function1, Map<LiveMapDataProvider<Object, Object>.Key, Object> map, Function1<? super Set<Object>, Unit> function12, Map<Object, Object> map2, Continuation<? super MapDataContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.$onMarkers = (Function1<Set<Object>, Unit>) (Function1) function1;
        this.$markerLookup = map;
        this.$onClusters = (Function1<Set<Object>, Unit>) (Function1) function12;
        this.$clusterLookup = map2;
    }
}
