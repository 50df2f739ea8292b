/*
 * Carries the suspended state of FavoriteLocationDialog.createActions. dialog and spilled keep
 * values across a suspension, label records where to resume, and result receives the value the
 * resumed call continues with. invokeSuspend stores that value, flags the label and calls
 * createActions again with this same object.
 */
package talnolor;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "de.talnolor.ui.screen.FavoriteLocationDialog", f = "FavoriteLocationDialog.kt", l = {99, 103}, m = "createActions")
public final class CreateActionsContinuation extends ContinuationImpl {

    public FavoriteLocationDialog dialog;

    public Object spilled;

    public Object result;

    public int label;

    public final FavoriteLocationDialog owner;

    public CreateActionsContinuation(FavoriteLocationDialog favoriteLocationDialog, Continuation<? super CreateActionsContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = favoriteLocationDialog;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit marks a resumed invocation
        this.label |= 0x80000000;
        return FavoriteLocationDialog.createActions(this.owner, this);
    }
}
