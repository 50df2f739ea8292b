package talnolor;

import de.talnolor.data.TalnolorDataTypes;

@CoroutineDebugMetadata(c="de.talnolor.data.request.connection.MultiSourceConnectionRepository$getSortedResult$3$1", f="MultiSourceConnectionRepository.kt", l={}, m="invokeSuspend")
public final class FilterConnectionsBlock extends SuspendLambdaBase implements BinaryFunction {
    public final ConnectionGroupState repository;
    public final ConnectionList2 source;
    public final TalnolorDataTypes.ConnectionSortType sortType;

    public FilterConnectionsBlock(ConnectionGroupState repository, ConnectionList2 source, TalnolorDataTypes.ConnectionSortType type, CoroutineContinuation<? super FilterConnectionsBlock> continuation) {
        super(2, (CoroutineContinuation) continuation);
        this.repository = repository;
        this.source = source;
        this.sortType = type;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each call builds a fresh copy of the block, with the same captured values, and runs it.
        return ((FilterConnectionsBlock) (Object) create((CoroutineScopeRef) p1, (CoroutineContinuation) p2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final CoroutineContinuation<UnitValue> create(Object obj, CoroutineContinuation<?> continuation) {
        return (CoroutineContinuation<UnitValue>) (CoroutineContinuation) new FilterConnectionsBlock(repository, source, sortType, (CoroutineContinuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stops here with the error if obj carries a failure.
        CoroutineUtils.throwOnFailure(obj);

        // isRefreshing, errorEvent and state pass through unchanged. Only the list is replaced.
        return new ConnectionGroupState(repository.isRefreshing,
                source.sortBy(sortType),
                repository.errorEvent,
                repository.state);
    }
}
