/*
 * A suspend lambda that reports whether the value passed to it is non-null or whether the captured
 * source has finished. Calling `invoke` goes through `create`, which builds a new instance bound
 * to the same source and stores the argument in `value`. `invoke` then runs that new instance's
 * body at once.
 */
package talnolor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "io.ktor.serialization.ContentConverterKt$deserialize$result$2", f = "ContentConverter.kt", l = {}, m = "invokeSuspend")
public final class DeserializeResultLambda extends SuspendLambda implements Function2 {

    public final ContentSource source;

    public Object value;

    public DeserializeResultLambda(ContentSource $source, Continuation<? super DeserializeResultLambda> continuation) {
        super(2, (Continuation) continuation);
        this.source = $source;
    }

    @Override
    public final Continuation<Unit> create(Object value2, Continuation<?> continuation) {
        DeserializeResultLambda deserializeResultLambda = new DeserializeResultLambda(this.source, (Continuation) continuation);
        deserializeResultLambda.value = value2;
        return (Continuation<Unit>) (Continuation) deserializeResultLambda;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((DeserializeResultLambda) (Object) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Any failure carried in the resumed result is rethrown before the check runs, so a failed
        // resume never yields a Boolean.
        ResultUtils.throwOnFailure(result);
        boolean z = true;
        // The result is false only when `value` is null and the source is not yet done. For
        // example, null plus a running source gives false, while null plus a finished source gives
        // true.
        if (!(this.value != null || this.source.isDone())) {
            z = false;
        }
        return Boolean.valueOf(z);
    }
}
