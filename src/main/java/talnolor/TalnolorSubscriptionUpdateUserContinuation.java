/*
 * Continuation for the suspending updateUser call of TalnolorSubscriptionRequest; its fields keep
 * the user, the request, rethrowExceptions and the current label across suspension points. On
 * resume, it stores the result, sets the sign bit of label and calls updateUser again, passing
 * itself.
 */
package talnolor;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.Continuation;

@DebugMetadata(c="de.talnolor.net.TalnolorSubscriptionRequest", f="TalnolorSubscriptionRequest.kt", l={241, 242, 247}, m="updateUser")
public final class TalnolorSubscriptionUpdateUserContinuation extends ContinuationImpl {
    public Object user;
    public Object request;
    public boolean rethrowExceptions;
    public Object result;
    public int label;

    public TalnolorSubscriptionUpdateUserContinuation(Continuation<? super TalnolorSubscriptionUpdateUserContinuation> continuation){
        super((Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;

        return TalnolorSubscriptionRequest.INSTANCE.updateUser(null, null, false, this);
    }
}
