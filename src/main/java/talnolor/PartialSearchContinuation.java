/*
 * Continuation state for a suspending search on HciConnectionDataSource. It holds the data source,
 * the request, the latest result and a label. When resumed, invokeSuspend stores the result, sets
 * the label's sign bit and re-enters fetchConnections with itself as the continuation.
 */
package talnolor;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "de.talnolor.data.request.connection.HciConnectionDataSource",
        f = "HciConnectionDataSource.kt",
        l = {
                147
        },
        m = "partialSearch-hUnOzRk"
)
public final class PartialSearchContinuation extends ContinuationImpl {
    public HciConnectionDataSource dataSource;
    public ConnectionRequest request;
    public Object result;
    public int label;
    public final HciConnectionDataSource this$0;

    public PartialSearchContinuation(HciConnectionDataSource hciConnectionDataSource, Continuation<? super PartialSearchContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = hciConnectionDataSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Following the coroutine state-machine convention, the top bit marks this continuation as
        // being resumed rather than newly created.
        this.label |= Integer.MIN_VALUE;
        Object fetchConnections = this.this$0.fetchConnections(0, 0, null, null, this, false);
        // The suspension marker is passed through unchanged so the caller suspends too; any other
        // value is wrapped in a Result.
        if (fetchConnections == CoroutineState.COROUTINE_SUSPENDED) {
            return fetchConnections;
        }
        return new Result<>(fetchConnections);
    }
}
