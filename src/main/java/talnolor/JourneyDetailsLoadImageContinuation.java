/*
 * A Kotlin coroutine continuation for an image load in the journey details view model: it stores
 * the resume result, marks its label as resumed and reenters JourneyDetailsViewModel.loadImage
 * with the same view model.
 */
package talnolor;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "de.talnolor.ui.viewmodel.JourneyDetailsViewModel", f = "JourneyDetailsViewModel.kt", l = 74, m = "loadImage")
public final class JourneyDetailsLoadImageContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final JourneyDetailsViewModel viewModel;

    public JourneyDetailsLoadImageContinuation(JourneyDetailsViewModel journeyDetailsViewModel, Continuation<? super JourneyDetailsLoadImageContinuation> continuation) {
        super((Continuation) continuation);
        this.viewModel = journeyDetailsViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks the continuation as resumed
        this.label |= Integer.MIN_VALUE;
        // On resume the middle argument is passed as null, while the stored result and label
        // travel in this continuation.
        return JourneyDetailsViewModel.loadImage(this.viewModel, null, this);
    }
}
