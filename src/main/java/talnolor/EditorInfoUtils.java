/*
 * Sets text as an EditorInfo's initial surrounding text, starting at offset zero.
 */
package talnolor;

import android.view.inputmethod.EditorInfo;

public final class EditorInfoUtils {
   public static void setSurroundingText(EditorInfo info, CharSequence text) {
      info.setInitialSurroundingSubText(text, 0);
   }
}
