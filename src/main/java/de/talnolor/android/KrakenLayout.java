/*
 * An AbsoluteLayout that can paint straight line segments under its children and that holds one
 * point set and read by callers. Lines use a white, anti-aliased paint with a 5-pixel stroke.
 */
package de.talnolor.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

public class KrakenLayout extends AbsoluteLayout 
{
  private float[] lines = null;
  private Point point;
  private Paint paint = new Paint();

  public KrakenLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    paint.setAntiAlias(true);
    paint.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
    paint.setStrokeWidth(5f);
  }

  /**
   * Canvas.drawLines reads the array in groups of four floats (x0, y0, x1, y1), so 8 values draw 2
   * segments.
   */
  public void setLines(float[] p)
  {
    lines = p;
  }
  
  public void clearLines()
  {
    lines = null;
  }
  
  public void setPoint(int x, int y)
  {
    point = new Point(x,y);
  }
  
  public Point getPoint()
  {
    return point;
  }
  
  @Override
  protected void dispatchDraw(Canvas canvas)
  {
    // Drawing before super.dispatchDraw puts the lines beneath the child views.
    if (lines != null)
      canvas.drawLines(lines, paint);
    super.dispatchDraw(canvas);
  }
}
