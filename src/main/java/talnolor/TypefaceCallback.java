/*
 * Passes a typeface to the listener unless cancelled is set. setColumnCount passes the typeface
 * given at construction and ignores its argument, while setTypefaceStyle passes the typeface it
 * receives.
 */
package talnolor;

import android.graphics.Typeface;

public final class TypefaceCallback extends AbstractStructuredDecoder {
    /**
     * Checked at each callback; once it is true, later callbacks do nothing.
     */
    public boolean cancelled;
    public final Typeface typeface;
    public final TypefaceListener listener;

    public TypefaceCallback(TypefaceListener typefaceListener, Typeface typeface) {
        this.typeface = typeface;
        this.listener = typefaceListener;
    }

    @Override
    public final void setColumnCount(int i) {
        if (!cancelled) {
            listener.apply(typeface);
        }
    }

    @Override
    public final void setTypefaceStyle(Typeface typeface, boolean z) {
        if (!cancelled) {
            listener.apply(typeface);
        }
    }

    public interface TypefaceListener {
        void apply(Typeface typeface);
    }
}
