/*
 * Keeps the suspended state of checkRegistration on a TalnolorSubscriptionRequest between
 * resumptions. The public fields hold values that must survive the suspension. invokeSuspend
 * stores the resumed result and marks the label, then enters checkRegistration again with this
 * same continuation.
 */
package talnolor;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

@DebugMetadata(c = "de.talnolor.net.TalnolorSubscriptionRequest", f = "TalnolorSubscriptionRequest.kt", l = {700}, m = "checkRegistration")
public final class CheckRegistrationContinuation extends ContinuationImpl {
    public boolean registrationChecked;
    public String subscriptionId;
    public Object result;
    public int label;
    public final TalnolorSubscriptionRequest owner;

    public CheckRegistrationContinuation(TalnolorSubscriptionRequest talnolorSubscriptionRequest, Continuation<? super CheckRegistrationContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = talnolorSubscriptionRequest;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit follows the usual Kotlin coroutine convention for a resumption, so
        // checkRegistration reuses this object and its saved fields rather than creating a new
        // continuation.
        this.label |= Integer.MIN_VALUE;
        TalnolorSubscriptionRequest talnolorSubscriptionRequest = this.owner;
        TalnolorSubscriptionRequest companion = TalnolorSubscriptionRequest.INSTANCE;
        return talnolorSubscriptionRequest.checkRegistration(null, null, this, false);
    }
}
