package talnolor

import android.view.View
import java.lang.ref.WeakReference

/**
 * Accessibility delegate of a map screen's view. The screen sets the view's
 * importantForAccessibility through [viewReference] when the map becomes (in)accessible;
 * [isExcluded] keeps the view out of accessibility even while the map is accessible.
 */
class MapAccessibilityDelegate(view: View) : View.AccessibilityDelegate() {
    val viewReference: WeakReference<View> = WeakReference(view)
    var isExcluded: Boolean = false
}
