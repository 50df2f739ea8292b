/*
 * A Runnable that applies a stored typeface and style to a TextView when it runs, so the change
 * can be posted and carried out later, for example on the UI thread.
 */
package talnolor;

import android.graphics.Typeface;
import android.widget.TextView;

public final class TypefaceApplier implements Runnable {
    public final TextView textView;
    public final Typeface typeface;
    public final int style;

    public TypefaceApplier(TextView textView, Typeface typeface, int style) {
        this.textView = textView;
        this.typeface = typeface;
        this.style = style;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.textView.setTypeface(this.typeface, this.style);
    }
}
