/*
 * Suspend lambda that rebuilds a ConnectionGroupState with a re-sorted search result. It keeps the
 * repository's isRefreshing, errorEvent and state, and swaps in source.sortBy(sortType). It has no
 * suspension point, so each run finishes in a single invokeSuspend step.
 */
package talnolor;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.Continuation;
import de.talnolor.data.TalnolorDataTypes;

@DebugMetadata(c="de.talnolor.data.request.connection.MultiSourceConnectionRepository$getSortedResult$3$1", f="MultiSourceConnectionRepository.kt", l={}, m="invokeSuspend")
public final class FilterConnectionsBlock extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ConnectionGroupState repository;
    public final ConnectionSearchResult source;
    public final TalnolorDataTypes.ConnectionSortType sortType;

    public FilterConnectionsBlock(ConnectionGroupState repository, ConnectionSearchResult source, TalnolorDataTypes.ConnectionSortType type, Continuation<? super FilterConnectionsBlock> continuation) {
        super(2, (Continuation) continuation);
        this.repository = repository;
        this.source = source;
        this.sortType = type;
    }

    // Each call builds a fresh instance through create and runs it at once, so the captured
    // repository, source and sort type are copied into every run.
    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((FilterConnectionsBlock) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new FilterConnectionsBlock(repository, source, sortType, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the lambda is resumed with a failed result, before any sorting happens.
        kotlin.ResultKt.throwOnFailure(obj);

        return new ConnectionGroupState(repository.isRefreshing,
                source.sortBy(sortType),
                repository.errorEvent,
                repository.state);
    }
}
