/*
 * Coroutine body that stores a data sink under a key in the map view model's pending map data
 * objects. It does no suspending work and finishes with Unit.
 */
package talnolor;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.maps.data.MapData;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "de.talnolor.map.viewmodel.MapViewModel$addToMapAsync$2$1", f = "MapViewModel.kt", l = {}, m = "invokeSuspend")
public final class AddToMapContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MapViewModel viewModel;
    public final Object key;
    public final DataSink<MapData> dataSink;

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invoke builds a new instance through create and runs it at once with Unit. The
        // captured view model, key and sink are shared, but the continuation state is not.
        return ((AddToMapContinuation) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown before the map is touched, so the sink is stored only when
        // the start succeeded.
        kotlin.ResultKt.throwOnFailure(result);
        MapViewModel.access$get_pendingMapDataObjects$p(viewModel).put(key, dataSink);
        return Unit.INSTANCE;
    }

    public AddToMapContinuation(MapViewModel viewModel, Object key, DataSink<MapData> dataSink,
            Continuation<? super AddToMapContinuation> continuation) {
        // Arity 2 matches the two-argument invoke.
        super(2, (Continuation) continuation);
        this.viewModel = viewModel;
        this.key = key;
        this.dataSink = dataSink;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new AddToMapContinuation(viewModel, key, dataSink, (Continuation) continuation);
    }
}
