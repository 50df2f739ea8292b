/*
 * Continuation state for a suspending call in MapBitmapGenerator: it stores the resumed result and
 * re-enters renderIconBitmap with itself.
 */
package talnolor;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

@DebugMetadata(c = "de.talnolor.maps.data.MapDataBitmapGenerator", f = "MapDataBitmapGenerator.kt", l = {590}, m = "sectionDestinationIcon")
public final class SectionDestinationIconContinuation extends ContinuationImpl {
    public int label;
    public final MapBitmapGenerator this$0;
    public Object result;

    public SectionDestinationIconContinuation(MapBitmapGenerator mapBitmapGenerator, Continuation<? super SectionDestinationIconContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = mapBitmapGenerator;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit of label marks the re-entry as a resume of the saved state rather
        // than a fresh call.
        this.label |= Integer.MIN_VALUE;
        return MapBitmapGenerator.renderIconBitmap(this.this$0, null, 0, 0, this);
    }
}
