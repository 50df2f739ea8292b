/*
 * Holds the suspended state of ByteChannel's writePacket implementation. channel and packet keep
 * values across the suspension, label records the resume point, and result holds the value to
 * continue with. invokeSuspend stores that value, flags the label and re-enters writePacketImpl
 * with this object, passing null as the packet argument.
 */
package talnolor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import io.ktor.utils.io.ByteChannel;

@DebugMetadata(c = "io.ktor.utils.io.ByteChannelSequentialBase", f = "ByteChannelSequential.kt", l = {186}, m = "writePacket$suspendImpl")
public final class WritePacketContinuation extends ContinuationImpl {

    public ByteChannel channel;

    public Packet packet;

    public Object result;

    public int label;

    public final ByteChannel owner;

    public WritePacketContinuation(ByteChannel byteChannel, Continuation<? super WritePacketContinuation> continuation) {
        super((Continuation) continuation);
        this.owner = byteChannel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // the sign bit marks a resumed invocation
        this.label |= 0x80000000;
        return ByteChannel.writePacketImpl(this.owner, null, this);
    }
}
