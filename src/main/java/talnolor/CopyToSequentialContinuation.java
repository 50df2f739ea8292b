/*
 * Holds the locals of the suspending HciConverters.copyToSequentialImpl, such as both ByteChannel
 * values, the long counters and the resume label, between suspensions. When resumed, invokeSuspend
 * re-enters that function, which reads its state back from this object.
 */
package talnolor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import io.ktor.utils.io.ByteChannel;

@DebugMetadata(c = "io.ktor.utils.io.internal.SequentialCopyToKt", f = "SequentialCopyTo.kt", l = {27, 32, 40}, m = "copyToSequentialImpl")
public final class CopyToSequentialContinuation extends ContinuationImpl {
    public ByteChannel source;
    public ByteChannel destination;
    public long limit;
    public Object result;
    public long remaining;
    public int label;

    public CopyToSequentialContinuation(Continuation<? super CopyToSequentialContinuation> continuation) {
        super((Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit so the re-entered function treats this as a resumption rather than a
        // fresh call.
        this.label |= Integer.MIN_VALUE;
        return HciConverters.copyToSequentialImpl(null, null, 0L, this);
    }
}
