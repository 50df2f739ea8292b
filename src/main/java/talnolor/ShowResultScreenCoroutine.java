/*
 * A Kotlin suspend lambda that builds the connection result screen from a request and shows it
 * through the given fragment's navigation. invoke creates a fresh copy bound to the given
 * continuation and runs its body at once. The body finishes without suspending and returns Unit.
 */
package talnolor;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import talnolor.BaseFragment;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "de.talnolor.ui.planner.ConnectionRequestActions$showResultScreen$2", f = "ConnectionRequestActions.kt", l = {}, m = "invokeSuspend")
public final class ShowResultScreenCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean fromCache;
    public final ConnectionRequest requestParams;
    public final ConnectionRequestFragment actions;

    public ShowResultScreenCoroutine(ConnectionRequest connectionRequest, boolean fromCache, ConnectionRequestFragment connectionRequestFragment, Continuation<? super ShowResultScreenCoroutine> continuation) {
        // The arity of 2 matches the Function2 this lambda implements.
        super(2, (Continuation) continuation);
        requestParams = connectionRequest;
        this.fromCache = fromCache;
        actions = connectionRequestFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // If the resume value is a failure, it is rethrown here, before any screen is built.
        ResultKt.throwOnFailure(obj);
        BaseFragment af = ExternalContentMapper.createResultScreen(requestParams, fromCache);
        // The screen is passed to showViewAt along with the fixed value 7.
        actions.navigation.showViewAt(af, 7);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each invoke runs a new instance produced by create rather than this one, starting it
        // with Unit.
        return ((ShowResultScreenCoroutine) (Object) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // The scope argument is ignored; only the three captured values and the continuation are
        // carried into the copy.
        return (Continuation<Unit>) (Continuation) new ShowResultScreenCoroutine(requestParams, fromCache, actions, (Continuation) continuation);
    }
}
