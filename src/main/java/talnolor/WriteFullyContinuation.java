/*
 * Holds the state for the channel's suspending writeFully. Each resumption records the result and
 * calls ByteChannelSequentialBase.J again with the owning channel, null, 0 and this continuation.
 */
package talnolor;

import kotlin.coroutines.Continuation;
import io.ktor.utils.io.ByteChannelSequentialBase;

@CoroutineDebugMetadata(c = "io.ktor.utils.io.ByteChannelSequentialBase", f = "ByteChannelSequential.kt", l = {204}, m = "writeFully$suspendImpl")
public final class WriteFullyContinuation extends BaseContinuation {
    public ByteChannelSequentialBase channel;
    public byte[] buffer;
    public int offset;
    public int length;
    public Object result;
    public int label;
    public final ByteChannelSequentialBase this$0;

    public WriteFullyContinuation(ByteChannelSequentialBase byteChannel, Continuation<? super WriteFullyContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = byteChannel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label and keeps its other bits, while result holds the value passed
        // to invokeSuspend.
        this.label |= Integer.MIN_VALUE;
        return ByteChannelSequentialBase.J(this.this$0, null, 0, this);
    }
}
