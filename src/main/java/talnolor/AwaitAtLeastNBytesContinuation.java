/*
 * Keeps the suspended state of the channel's awaitAtLeastNBytesAvailableForWrite call.
 * invokeSuspend stores the resume value in result, ORs Integer.MIN_VALUE into label, and then
 * re-enters that method with this object.
 */
package talnolor;

import kotlin.coroutines.Continuation;
import io.ktor.utils.io.ByteChannel;

/**
 * Continuation for io.ktor.utils.io.ByteChannelSequentialBase#awaitAtLeastNBytesAvailableForWrite.
 */
@ContinuationMetadata(c = "io.ktor.utils.io.ByteChannelSequentialBase", f = "ByteChannelSequential.kt", l = {81}, m = "awaitAtLeastNBytesAvailableForWrite$ktor_io")
public final class AwaitAtLeastNBytesContinuation extends BaseContinuation {
    public int label;

    public Object result;

    public final ByteChannel channel;

    public AwaitAtLeastNBytesContinuation(ByteChannel byteChannel, Continuation<? super AwaitAtLeastNBytesContinuation> continuation) {
        super((Continuation) continuation);
        this.channel = byteChannel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR forces only the sign bit on and leaves every other bit of label unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.channel.awaitAtLeastNBytesAvailableForWrite(0, this);
    }
}
