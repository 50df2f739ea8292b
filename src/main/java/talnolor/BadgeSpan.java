/*
 * ReplacementSpan that draws its text range as a badge through a SignetDrawer, adding a highlight
 * at the badge's top-right corner when a callback is set. getSize copies the paint's text size
 * into the drawer and reports the drawer's metrics and width. draw uses that size to fill bounds
 * from x to x plus that width.
 */
package talnolor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public final class BadgeSpan extends ReplacementSpan {
    public final SignetDrawer.HighlightStyle callback;
    public final SignetDrawer drawer;
    public final RectF bounds = new RectF();

    public BadgeSpan(Context context, SignetDrawer.SignetStyle style, SignetDrawer.HighlightStyle callback) {
        this.callback = callback;
        drawer = new SignetDrawer(context, style);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence badgeText = text.subSequence(start, end);
        float right = drawer.getWidth(start, end, text) + x;

        bounds.set(x, top, right, bottom);
        drawer.draw(canvas, badgeText, bounds);

        if (callback != null) {
            drawer.drawHighlight(canvas, callback, bounds.right, bounds.top);
        }

    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        drawer.setTextSize(paint.getTextSize());

        if (fm != null) {
            // Example: baseline 12 and height 16 give ascent and top -12, descent and bottom 4.
            fm.ascent = Math.round(-drawer.getBaseline());
            fm.top = fm.ascent;

            fm.descent = Math.round(drawer.getHeight() + fm.ascent);
            fm.bottom = fm.descent;
        }

        // Return horizontal space used
        return Math.round(drawer.getWidth(start, end, text));
    }
}
