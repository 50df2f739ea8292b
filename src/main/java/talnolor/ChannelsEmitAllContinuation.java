/*
 * Holds the saved state of a suspended emitAllImpl call from kotlinx-coroutines flow code, and
 * invokeSuspend re-enters ChannelFlows.emitAllImpl with this object.
 */
package talnolor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * Continuation of emitAllImpl from Channels.kt of kotlinx-coroutines-core
 */
@DebugMetadata(c = "kotlinx.coroutines.flow.FlowKt__ChannelsKt", f = "Channels.kt", l = {51, 62}, m = "emitAllImpl$FlowKt__ChannelsKt")
public final class ChannelsEmitAllContinuation<T> extends ContinuationImpl {
   public boolean emitted;
   public SourceChannel channel;
   public SuspendAction flowCollector;
   public Object result;
   public int state;

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      // Sets the sign bit of state before re-entering, the usual Kotlin coroutine marker that the
      // call is a resumption.
      this.state |= Integer.MIN_VALUE;
      return ChannelFlows.emitAllImpl(null, null, false, this);
   }

   public ChannelsEmitAllContinuation(Continuation<? super ChannelsEmitAllContinuation> continuation) {
      super((Continuation)continuation);
   }
}
