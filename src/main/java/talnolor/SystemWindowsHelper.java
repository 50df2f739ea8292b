/*
 * Looks up View's declared computeFitSystemWindows(Rect, Rect) by reflection once, at class load,
 * and makes it accessible; if the method is absent the field stays null. hasFitSystemWindows
 * delegates to ViewCompat.
 */
package talnolor;

import android.graphics.Rect;
import android.view.View;

import java.lang.reflect.Method;
import androidx.core.view.ViewCompat;

public final class SystemWindowsHelper {

  public static Method computeFitSystemWindowsMethod;

  static {
    try {
      computeFitSystemWindowsMethod =
          View.class.getDeclaredMethod(
              "computeFitSystemWindows", Rect.class, Rect.class);
      if (!computeFitSystemWindowsMethod.isAccessible()) {
        computeFitSystemWindowsMethod.setAccessible(true);
      }
    } catch (NoSuchMethodException ignore) {
      // Nothing to do.
    }
  }

  public static boolean hasFitSystemWindows(View view) {
      return ViewCompat.getFitsSystemWindows(view);
  }
}
