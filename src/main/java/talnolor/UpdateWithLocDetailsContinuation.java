/*
 * Continuation for the suspending location-details update. When resumed, it re-enters
 * SerializationUtils.updateWithLocDetails with itself as the continuation and wraps any finished
 * outcome in a Result.
 */
package talnolor;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

@DebugMetadata(
        c = "de.talnolor.data.request.location.LocationDetailsProvider",
        f = "LocationDetailsProvider.kt",
        l = {47},
        m = "updateWithLocDetails"
)
public final class UpdateWithLocDetailsContinuation extends ContinuationImpl {
    public Object result;
    public int state;

    public UpdateWithLocDetailsContinuation(Continuation<? super UpdateWithLocDetailsContinuation> completion) {
        super((Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // The sign bit is added to state while the lower bits keep the resume label.
        this.state |= Integer.MIN_VALUE;
        Object outcome = SerializationUtils.updateWithLocDetails(null, null, null, this, false);
        // The suspension marker goes back to the caller unchanged, since the work is not finished
        // yet.
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        // Only a finished outcome is wrapped, so the caller sees a Result, not a bare value.
        return new Result<>(outcome);
    }
}
