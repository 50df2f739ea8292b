/*
 * Typeface listener that passes a loaded typeface to its FontTarget and calls refresh(false) only
 * when applyTypeface reports true.
 */
package talnolor;

import android.graphics.Typeface;

public final class FontLoadCallback implements TypefaceCallback.TypefaceListener {
    public final FontTarget owner;

    public FontLoadCallback(FontTarget wrapper) {
        this.owner = wrapper;
    }

    @Override
    public final void apply(Typeface typeface) {
        if (this.owner.applyTypeface(typeface)) {
            this.owner.refresh(false);
        }
    }
}
