/*
 * Static pass-throughs returning a ViewConfiguration's scaled horizontal and vertical scroll
 * factors, the pixel distance per scroll event unit.
 */
package talnolor;

import android.view.ViewConfiguration;

public final class ScrollFactors {
  public static float getHorizontalScrollFactor(ViewConfiguration viewConfiguration) {
    return viewConfiguration.getScaledHorizontalScrollFactor();
  }

  public static float getVerticalScrollFactor(ViewConfiguration viewConfiguration) {
    return viewConfiguration.getScaledVerticalScrollFactor();
  }
}
