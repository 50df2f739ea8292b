/*
 * Holds the suspended state of BookingDetailsViewModel.updateTimeLoop so that loop can resume past
 * its suspension point.
 */
package talnolor;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "de.talnolor.spf.viewmodel.BookingDetailsViewModel", f = "BookingDetailsViewModel.kt", l = {318}, m = "updateTimeLoop")
public final class UpdateTimeLoopContinuation extends ContinuationImpl {
    // Keeps the view model across the suspension.
    public BookingDetailsViewModel L$0;
    public int label;
    public Object result;
    public final BookingDetailsViewModel this$0;

    public UpdateTimeLoopContinuation(BookingDetailsViewModel bookingDetailsViewModel, Continuation<? super UpdateTimeLoopContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = bookingDetailsViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit on label marks this as a resumption; updateTimeLoop is re-entered
        // with the same view model and this continuation, and result holds the value it resumed
        // with.
        this.label |= Integer.MIN_VALUE;
        return BookingDetailsViewModel.updateTimeLoop(this.this$0, this);
    }
}
