/*
 * Image view that, while selected, draws a tinted and slightly enlarged copy of its drawable
 * behind the image as a highlight. It also reports itself to accessibility as checked. The copy is
 * rebuilt in invalidate only when the drawable's identity changes, and onDraw paints it before the
 * normal image.
 */
package de.talnolor.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import de.talnolor.common.R
import de.talnolor.utils.dpToPx

class SelectableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private val selectionFilter = PorterDuffColorFilter(
        ContextCompat.getColor(context, R.color.haf_control_activated),
        PorterDuff.Mode.SRC_ATOP)

    private val borderPadding = context.dpToPx(2F)

    private var selectionDrawable: Drawable? = null
    private var lastDrawableHash: Int = 0

    override fun invalidate() {
        super.invalidate()

        // Identity hash, not equals, decides whether the copy is rebuilt. An unchanged drawable
        // returns early and keeps the existing copy.
        if (drawable == null) lastDrawableHash = 0
        selectionDrawable = drawable?.let {
            val id = System.identityHashCode(it)
            if (id == lastDrawableHash)
                return

            lastDrawableHash = id
            // The copy is mutated so the tint does not reach the original's shared state. Starting
            // from zero bounds, a 24 px drawable with 4 px padding ends at -4..28 on each axis.
            it.constantState?.newDrawable()?.mutate()?.let { drawable ->
                drawable.bounds.apply {
                    right += left + it.intrinsicWidth + borderPadding
                    left -= borderPadding
                    bottom += top + it.intrinsicHeight + borderPadding
                    top -= borderPadding
                }
                drawable.colorFilter = selectionFilter
                drawable
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas != null && isSelected) {
            selectionDrawable?.draw(canvas)
        }

        super.onDraw(canvas)
    }

    override fun onInitializeAccessibilityEvent(event: AccessibilityEvent?) {
        super.onInitializeAccessibilityEvent(event)
        if (event != null) {
            event.isChecked = isSelected
        }
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(info)
        if (info != null) {
            // Acts like a radio item: once selected, it is reported as checked and is no longer
            // checkable or clickable, and it offers no click action.
            info.isChecked = info.isSelected
            info.isCheckable = !info.isSelected
            info.isClickable = !info.isSelected

            if (info.isSelected) {
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK)
            } else {
                info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK)
            }
        }
    }
}
