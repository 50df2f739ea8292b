/*
 * Absolute layout that draws white, anti-aliased lines of stroke width 5 beneath its children and
 * keeps a head position for callers to read. setKrakens supplies a flat float array that drawLines
 * reads in groups of four (x0, y0, x1, y1); clearKrakens removes the lines.
 */
package de.talnolor.ar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

public class KrakenLayout extends AbsoluteLayout {

    private float[] krakens = null;

    private Paint paint = new Paint();
    private Point headPosition;

    public KrakenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setARGB(255, 255, 255, 255);
        paint.setStrokeWidth(5f);
    }

    public void setKrakens(float[] in) {
        krakens = in;
    }

    public void clearKrakens() {
        krakens = null;
    }

    public void setHeadPosition(int x, int y) {
        headPosition = new Point(x, y);
    }

    public Point getHeadPosition() {
        return headPosition;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Lines are drawn before the children so children paint over them.
        if (krakens != null)
            canvas.drawLines(krakens, paint);
        super.dispatchDraw(canvas);
    }

}
