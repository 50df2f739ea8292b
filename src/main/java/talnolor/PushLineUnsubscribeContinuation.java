/*
 * Holds the suspension state of PushLine.performUnsubscribeRequest between resumptions. It keeps
 * the resume point in label, the value it is resumed with, and locals such as the list of ids to
 * unsubscribe and the iterator over them. invokeSuspend stores the result, sets the sign bit of
 * label and calls the function again with this object.
 */
package talnolor;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import java.util.Iterator;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "de.talnolor.notification.net.PushLine", f = "PushLine.kt", l = 95, m = "performUnsubscribeRequest")
public final class PushLineUnsubscribeContinuation extends ContinuationImpl {
    public final PushLine client;
    public int label;
    public PushLine lineClient;
    public Iterator pendingIds;
    public Object result;
    public List unsubscribeIds;

    public PushLineUnsubscribeContinuation(PushLine pushLine, Continuation<? super PushLineUnsubscribeContinuation> continuation) {
        super((Continuation) continuation);
        this.client = pushLine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label = this.label | Integer.MIN_VALUE;
        return PushLine.performUnsubscribeRequest(this.client, null, this);
    }
}
