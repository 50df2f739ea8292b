/*
 * Tag property that stores a view's pane title as a CharSequence, reading and writing it through
 * the API 28 helper calls.
 */
package talnolor;

import android.text.TextUtils;
import android.view.View;

public final class CharSequenceTagAdapter extends ViewCompatUtils.TagProperty {
    public CharSequenceTagAdapter(int i, Class cls) {
        super(i, cls, 8, 28);
    }

    @Override
    public final void writeValue(View view, Object obj) {
        ViewCompatUtils.Api28Impl.setPaneTitle(view, (CharSequence) obj);
    }

    @Override
    public final Object readValue(View view) {
        return ViewCompatUtils.Api28Impl.getPaneTitle(view);
    }

    @Override
    public final boolean hasChanged(Object obj, Object obj2) {
        // Compares text content rather than object identity, so two different CharSequence objects
        // with equal characters count as unchanged, and so do two nulls.
        return !TextUtils.equals((CharSequence) obj, (CharSequence) obj2);
    }
}
