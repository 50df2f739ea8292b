package talnolor;

import android.graphics.Paint;

/**
 * Plain mutable holder with no logic; paint stays null until assigned.
 */
public final class PaintState implements DrawingState {
    public int color;
    public Paint paint;
    public float offsetX;
    public float offsetY;
}
