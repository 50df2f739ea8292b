/*
 * Holds the suspended state of OnlineImageView.downloadImage so that call can resume past its
 * suspension point.
 */
package talnolor;

import de.talnolor.ui.view.OnlineImageView;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "de.talnolor.ui.view.OnlineImageView", f = "OnlineImageView.kt", l = {121}, m = "downloadImage")
public final class DownloadImageContinuation extends ContinuationImpl {
    // Keeps the OnlineImageView across the suspension.
    public OnlineImageView L$0;
    public int label;
    public Object result;
    public final OnlineImageView this$0;

    public DownloadImageContinuation(OnlineImageView onlineImageView, Continuation<? super DownloadImageContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = onlineImageView;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit on label marks this as a resumption; downloadImage is re-entered
        // with this continuation and a null second argument, and result holds the value it resumed
        // with.
        this.label |= Integer.MIN_VALUE;
        return OnlineImageView.downloadImage(this.this$0, null, this);
    }
}
