package talnolor;

import kotlin.coroutines.Continuation;
import de.talnolor.data.TalnolorDataTypes;

@CoroutineDebugMetadata(c="de.talnolor.data.request.connection.MultiSourceConnectionRepository$getSortedResult$3$1", f="MultiSourceConnectionRepository.kt", l={}, m="invokeSuspend")
public final class FilterConnectionsBlock extends SuspendLambdaBase implements BinaryFunction {
    public final ConnectionGroupState repository;
    public final ConnectionList2 source;
    public final TalnolorDataTypes.ConnectionSortType sortType;

    public FilterConnectionsBlock(ConnectionGroupState repository, ConnectionList2 source, TalnolorDataTypes.ConnectionSortType type, Continuation<? super FilterConnectionsBlock> continuation) {
        super(2, (Continuation) continuation);
        this.repository = repository;
        this.source = source;
        this.sortType = type;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each call builds a fresh copy of the block, with the same captured values, and runs it.
        return ((FilterConnectionsBlock) (Object) create((CoroutineScopeRef) p1, (Continuation) p2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Continuation<UnitValue> create(Object obj, Continuation<?> continuation) {
        return (Continuation<UnitValue>) (Continuation) new FilterConnectionsBlock(repository, source, sortType, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stops here with the error if obj carries a failure.
        kotlin.ResultKt.throwOnFailure(obj);

        // isRefreshing, errorEvent and state pass through unchanged. Only the list is replaced.
        return new ConnectionGroupState(repository.isRefreshing,
                source.sortBy(sortType),
                repository.errorEvent,
                repository.state);
    }
}
