/*
 * Returns false so the touch still reaches the view's own handling after the owner's expandHandled
 * flag is set.
 */
package talnolor;

import android.view.MotionEvent;
import android.view.View;

/**
 * <p>Setzt ein Flag, wenn gedrückt wird.</p>
 *
 */
public final class TouchFlagListener implements View.OnTouchListener
{
   public final MobilityMapLocationFlyout owner;

   public TouchFlagListener(MobilityMapLocationFlyout owner)
   {
      this.owner = owner;

   }

   @Override
   public final boolean onTouch(View v, MotionEvent event)
   {
      owner.expandHandled = true;
      return false;
   }
}
