/*
 * Continuation object for a suspended writeLong on a ByteChannel, holding the channel plus label
 * and result state.
 */
package talnolor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import io.ktor.utils.io.ByteChannel;

@DebugMetadata(c = "io.ktor.utils.io.ByteChannelSequentialBase", f = "ByteChannelSequential.kt", l = {168}, m = "writeLong$suspendImpl")
public final class WriteLongContinuation extends ContinuationImpl {
	public ByteChannel sequential;

	public int label;
	public Object result;

	public final ByteChannel channel;

	public WriteLongContinuation(ByteChannel byteChannel, Continuation<? super WriteLongContinuation> continuation) {
		super(continuation);
		this.channel = byteChannel;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		// Sets only the sign bit of label, keeping its lower bits, then re-enters
		// writeLongSuspendImpl with the resumed result stored.
		this.label |= Integer.MIN_VALUE;
		return ByteChannel.writeLongSuspendImpl(this.channel, 0L, this);
	}
}
