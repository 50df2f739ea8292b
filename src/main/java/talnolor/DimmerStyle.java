package talnolor;

import android.graphics.Paint;

/**
 * How a tooltip dims the screen: the overlay color, and the paint, padding and corner radius of the
 * cut-out around the target.
 */
public final class DimmerStyle {
    public int color;
    public Paint paint;
    public float padding;
    public float cornerRadius;
}
