/*
 * Holds the saved state for resuming a suspended DateUtils.readFully call: the resumed result and
 * a label field.
 */
package talnolor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "io.ktor.util.ByteChannelsKt", f = "ByteChannels.kt", l = {90}, m = "toByteArray")
public final class ToByteArrayContinuation extends ContinuationImpl {
    public int label;
    public Object result;

    public ToByteArrayContinuation(Continuation<? super ToByteArrayContinuation> continuation) {
        super((Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label marks the next entry into readFully as the resumption of
        // this continuation rather than a fresh call.
        this.label |= 0x80000000;
        return DateUtils.readFully(null, this);
    }
}
