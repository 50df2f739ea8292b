/*
 * Lets the scroll content be dragged past its top and bottom by up to half the view height, then
 * eases it back when the finger lifts. onTouchEvent records whether the current event is a move or
 * an up. overScrollBy reads those flags to halve the drag while beyond the range and to start the
 * return scroll. The View method onOverScrolled is looked up by reflection in every constructor
 * and called with the clamped position.
 */
package de.talnolor.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.lang.reflect.Method;

public class MyScrollView extends ScrollView
{
  /**
   * Stays null if the lookup fails, and then overScrollBy computes positions but never applies
   * them.
   */
  private Method overScrollMethod;
  private volatile boolean overScrolling = false;
  private volatile boolean touchUp = false;
  private volatile boolean touchMoving = false;

  public MyScrollView(Context context)
  {
    super(context);
    findOverScrollMethod();
  }

  public MyScrollView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    findOverScrollMethod();
  }

  public MyScrollView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    findOverScrollMethod();
  }

  @SuppressWarnings("rawtypes")
  private void findOverScrollMethod()
  {
    try
    {
      Class[] arg = new Class[4];
      arg[0] = Integer.TYPE;
      arg[1] = Integer.TYPE;
      arg[2] = Boolean.TYPE;
      arg[3] = Boolean.TYPE;
      overScrollMethod = View.class.getDeclaredMethod("onOverScrolled", arg);
    }
    catch (Exception e)
    {}
  }

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b)
  {
    // The offset is read before the base layout and restored after it, so a relayout keeps the
    // current scroll position.
    int y = computeVerticalScrollOffset();
    super.onLayout(changed, l, t, r, b);
    scrollTo(0, y);
  }

  @Override
  protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent)
  {
    int h = getHeight() / 2;

    // Only a moving or released touch beyond the range counts; while moving the delta is then
    // halved, so a 40px drag moves the content 20px.
    overScrolling = (touchMoving || touchUp) && (scrollY > scrollRangeY || scrollY < 0);
    if (overScrolling && touchMoving) deltaY = deltaY / 2;

    int newX = scrollX + deltaX;
    int newY = scrollY + deltaY;

    int left = -maxOverScrollX;
    int right = maxOverScrollX + scrollRangeX;
    // The vertical limit is half the view height, not maxOverScrollY: in a 600px tall view the
    // content may move from -300 to scrollRangeY + 300.
    int top = -h;
    int bottom = scrollRangeY + h;

    boolean clampedX = false;
    if (newX > right)
    {
      newX = right;
      clampedX = true;
    }
    else if (newX < left)
    {
      newX = left;
      clampedX = true;
    }

    boolean clampedY = false;
    if (newY > bottom)
    {
      newY = bottom;
      clampedY = true;
    }
    else if (newY < top)
    {
      newY = top;
      clampedY = true;
    }

    try
    {
      if (overScrollMethod != null)
        overScrollMethod.invoke(this, newX, newY, clampedX, clampedY);
    }
    catch (Exception e)
    {}

    if (overScrolling && touchUp)
    {
      // Returns to the nearer edge: a position above the top goes to 0, one below the bottom goes
      // to scrollRangeY.
      smoothScrollTo(0, scrollY < 0 ? 0 : scrollRangeY);
      touchUp = false;
      overScrolling = false;
    }

    // True when either axis hit its limit.
    return clampedX || clampedY;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // Both flags are false for any other action, such as a down or a cancel.
    touchUp = event.getAction() == MotionEvent.ACTION_UP;
    touchMoving = event.getAction() == MotionEvent.ACTION_MOVE;
    return super.onTouchEvent(event);
  }
}
