package talnolor;

/**
 * A flow that can be fused with a coroutine context, a buffer capacity and a buffer overflow strategy.
 */
public interface FlowSource2<T> extends Transformer<T> {

    /**
     * Flow transformation with fused upstream.
     */
    Transformer<T> fuse(CoroutineContext2 context, int capacity, OverflowMode onBufferOverflow);

    /**
     * Helper behind a default-argument call: bits of mask pick which arguments fall back to their
     * defaults.
     */
    final class DefaultImpls {
        // each bit of mask selects the default value for the matching argument
        public static Transformer fuseWithDefaults(FlowSource2 flow, CoroutineContextImpl context, int capacity,
                                                   OverflowMode onBufferOverflow, int mask) {
            // Bit 1 replaces the context with the empty context, bit 2 sets capacity to -3, bit 4
            // sets the overflow mode to SUSPEND.
            return flow.fuse((mask & 1) != 0 ? EmptyContext.INSTANCE : context,
                    (mask & 2) != 0 ? -3 : capacity,
                    (mask & 4) != 0 ? OverflowMode.SUSPEND : onBufferOverflow);
        }
    }
}
