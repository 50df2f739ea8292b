/*
 * Coroutine body that replaces the selected connection in a ConnectionOverviewViewModel. It sets
 * the view model's selected connection to a new ConnectionGroup built from the given connection
 * and the replacement's group id. If the config holds a repository for that group id, it then asks
 * that repository to update the connection. create() builds a fresh copy with the same captured
 * values, and invoke() runs it with Unit; the body has no suspension point.
 */
package talnolor;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "de.talnolor.planner.overview.ConnectionOverviewViewModel$replaceSelectedConnection$1$1", f = "ConnectionOverviewViewModel.kt", l = {}, m = "invokeSuspend")
public final class ReplaceConnectionContinuation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final /* synthetic */ Connection $connection;
    public final /* synthetic */ ConnectionGroup $replacement;
    public final /* synthetic */ ConnectionOverviewViewModel this$0;

    public ReplaceConnectionContinuation(ConnectionOverviewViewModel connectionOverviewViewModel, Connection connection, ConnectionGroup connectionGroup, Continuation<? super ReplaceConnectionContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = connectionOverviewViewModel;
        this.$connection = connection;
        this.$replacement = connectionGroup;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ReplaceConnectionContinuation(this.this$0, this.$connection, this.$replacement, (Continuation) continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        return (Object) ((ReplaceConnectionContinuation) (Object) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        // Rethrows first if the coroutine was resumed with a failure.
        kotlin.ResultKt.throwOnFailure(object);
        // Only the group id is taken from the replacement, and the third constructor argument is
        // null.
        this.this$0.selectedConnection.setValue(new ConnectionGroup(this.$connection, this.$replacement.groupId, null));
        ConnectionGroupRepositoryApi connectionGroupRepositoryApi = this.this$0.config.repositories.get(this.$replacement.groupId);
        // With no repository for the group id, the view model is still updated but no repository
        // is told.
        if (connectionGroupRepositoryApi != null) {
            connectionGroupRepositoryApi.updateConnection(this.$connection);
        }
        return Unit.INSTANCE;
    }
}
