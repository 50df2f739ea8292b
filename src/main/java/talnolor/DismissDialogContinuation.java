/*
 * A suspending lambda of two arguments that dismisses the dialog held in a DialogState, if there
 * is one. create builds a fresh instance bound to the same state for each launch, invoke creates
 * that instance and runs it at once, and invokeSuspend does the work with no suspension point.
 */
package talnolor;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;

@DebugMetadata(
        c = "de.talnolor.ui.history.LocationInsertDialogKt$showDialogWith$2$2$1",
        f = "LocationInsertDialog.kt",
        l = {},
        m = "invokeSuspend"
)
public final class DismissDialogContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DialogState dialogState;

    public DismissDialogContinuation(DialogState dialogState, Continuation<? super DismissDialogContinuation> completion) {
        super(2, (Continuation) completion);
        this.dialogState = dialogState;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Each call returns a new instance that shares dialogState, so concurrent launches never
        // share continuation state.
        return (Continuation<Unit>) (Continuation) (new DismissDialogContinuation(this.dialogState, (Continuation) completion));
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The scope argument is cast but otherwise unused; the body runs straight away with Unit
        // as its input.
        return ((DismissDialogContinuation) (Object) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // If the lambda was resumed with a failed result, that failure is rethrown here before any
        // dialog is touched.
        ResultKt.throwOnFailure(value);
        // The dialog is read when the lambda runs, not when it is created, so a dialog set or
        // cleared in between is honoured.
        AlertDialogHolder dialog = this.dialogState.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        return Unit.INSTANCE;
    }
}
