/*
 * Flow operator that passes an upstream flow through unchanged. Collecting delegates straight to
 * upstream and returns the suspension marker if upstream suspended, otherwise Unit. createFlow
 * rebuilds the operator over the same upstream with a new context, capacity and overflow policy,
 * and produceImpl hands back upstream itself.
 */
package talnolor;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class ChannelFlow<T> extends FlowOperator<T, T> {
    @Override
    public final Object flowCollect(SuspendAction<? super T> suspendAction, Continuation<? super Unit> continuation) {
        Object collect = this.upstream.collect(suspendAction, continuation);
        return collect == CoroutineState.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
    }

    @Override
    public final ChannelFlow2<T> createFlow(CoroutineContext2 coroutineContext2, int i, OverflowPolicy overflowPolicy) {
        return new ChannelFlow<>(i, coroutineContext2, overflowPolicy, this.upstream);
    }

    @Override
    public final Flow<T> produceImpl() {
        return this.upstream;
    }

    /**
     * Each bit set in i2 replaces one argument with a default: bit 2 gives the empty context, bit
     * 4 gives capacity -3 and bit 8 gives SUSPEND. For example, i2 = 14 ignores all three passed
     * values.
     */
    public ChannelFlow(Flow flow, FlowCoroutineContext coroutineContext, int i, OverflowPolicy overflowPolicy, int i2) {
        super((i2 & 4) != 0 ? -3 : i, (i2 & 2) != 0 ? EmptyCoroutineContext.INSTANCE : coroutineContext, (i2 & 8) != 0 ? OverflowPolicy.SUSPEND : overflowPolicy, flow);
    }

    public ChannelFlow(int i, CoroutineContext2 coroutineContext2, OverflowPolicy overflowPolicy, Flow flow) {
        super(i, coroutineContext2, overflowPolicy, flow);
    }
}
