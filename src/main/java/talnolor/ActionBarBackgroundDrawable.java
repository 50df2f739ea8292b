/*
 * Draws an action bar container's background by handing each call to the drawables the container
 * holds, so the container's current state decides what appears. In split mode only the split
 * background is drawn and outlined. Otherwise the main background is drawn first, and the stacked
 * background is painted over it when the container is stacked. The outline comes from the main
 * background alone.
 */
package talnolor;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;

public final class ActionBarBackgroundDrawable extends Drawable {

    public final ActionBarContainer container;

    public ActionBarBackgroundDrawable(ActionBarContainer actionBarContainer)
    {
      container = actionBarContainer;
    }

    @Override
    public void draw(Canvas canvas)
    {
      if (container.mIsSplit)
      {
        if (container.mSplitBackground != null)
        {
          container.mSplitBackground.draw(canvas);
        }
      }
      else
      {
        if (container.mBackground != null)
        {
          container.mBackground.draw(canvas);
        }
        // Drawn after the main background so it lands on top; it needs both a non-null drawable
        // and the stacked flag.
        if (container.mStackedBackground != null && container.mIsStacked)
        {
          container.mStackedBackground.draw(canvas);
        }
      }
    }

    @Override
    public void getOutline(Outline outline)
    {
      if (container.mIsSplit)
      {
        if (container.mSplitBackground != null)
        {
          container.mSplitBackground.getOutline(outline);
        }
      }
      else
      {
        if (container.mBackground != null)
        {
          container.mBackground.getOutline(outline);
        }
      }
    }

    @Override
    public void setAlpha(int i)
    {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter)
    {
    }

    @Override
    public int getOpacity()
    {
      return PixelFormat.UNKNOWN;
    }
}
