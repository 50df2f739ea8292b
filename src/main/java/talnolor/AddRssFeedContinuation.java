/*
 * Continuation object for the suspending addRSSFeed call of TalnolorSubscriptionRequest. When the
 * coroutine resumes, invokeSuspend stores the incoming result, marks label, and calls addRSSFeed
 * again with this object as its continuation. The public fields and label are state that
 * addRSSFeed can read back from this object between calls.
 */
package talnolor;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import android.content.Context;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "de.talnolor.net.TalnolorSubscriptionRequest", f = "TalnolorSubscriptionRequest.kt", l = {506, 507, 515}, m = "addRSSFeed")
public final class AddRssFeedContinuation extends ContinuationImpl {
    public TalnolorSubscriptionRequest savedRequest;
    public Context savedContext;
    public String savedString;
    public boolean savedFlag;
    public Object result;
    public int label;
    public final TalnolorSubscriptionRequest owner;

    public AddRssFeedContinuation(TalnolorSubscriptionRequest owner, Continuation<? super AddRssFeedContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing in Integer.MIN_VALUE sets only the top bit and keeps the low bits, so a label of
        // 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        try {
            return this.owner.addRSSFeed(null, null, false, this);
        } catch (TalnolorException e) {
            // invokeSuspend cannot declare it; the exception goes on unchanged.
            throw sneakyThrow(e);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
