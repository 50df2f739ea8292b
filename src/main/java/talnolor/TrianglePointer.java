package talnolor;

import android.graphics.Paint;

/**
 * The triangle drawn from a tooltip to its target: its paint and size in pixels.
 */
public final class TrianglePointer {
    public Paint paint;
    public float width;
    public float height;
}
