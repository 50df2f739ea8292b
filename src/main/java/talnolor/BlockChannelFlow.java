/*
 * A channel-backed flow whose emission runs a stored suspending block against the collector;
 * copies keep the same block and take a new context, capacity and overflow setting.
 */
package talnolor;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.channels.BufferOverflow;

public class BlockChannelFlow<T> extends ChannelFlow<T> {
	public final Function2<FlowCollector<? super T>, Continuation<? super Unit>, Object> block;

	public BlockChannelFlow(Function2<? super FlowCollector<? super T>, ? super Continuation<? super Unit>, ? extends Object> function2, CoroutineContextBase coroutineContext, int i, BufferOverflow bufferOverflow) {
		super(coroutineContext, i, bufferOverflow);
		// Unchecked cast that only changes the wildcard generics; the same function object is
		// stored.
		this.block = (Function2<FlowCollector<? super T>, Continuation<? super Unit>, Object>) (Function2) function2;
	}

	@Override
	public Object emit(FlowCollector<? super T> flowCollector, Continuation<? super Unit> continuation) {
		Object objInvoke = this.block.invoke(flowCollector, continuation);
		// Passes the suspension marker up so the caller suspends; any other value the block
		// returns is dropped and Unit returned.
		return objInvoke == CoroutineState.COROUTINE_SUSPENDED ? objInvoke : Unit.INSTANCE;
	}

	@Override
	public ChannelFlow<T> createCopy(CoroutineContextBase coroutineContext, int i, BufferOverflow bufferOverflow) {
		return new BlockChannelFlow<>(this.block, coroutineContext, i, bufferOverflow);
	}

	@Override
	public final String toString() {
		return StringHelpers.newStringBuilder("block[").append(this.block).append("] -> ").append(super.toString()).toString();
	}
}
