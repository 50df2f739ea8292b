/*
 * Consumes every touch event it receives, so touches do not fall through to views behind it. The
 * one exception is an ACTION_DOWN that AppFeatures.isTouchPassThrough accepts, which returns false
 * and is left unhandled.
 */
package de.talnolor.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import talnolor.AppFeatures

class TouchBlockerLinearLayout(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs, 0) {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN && AppFeatures.isTouchPassThrough(this, ev)) {
            return false
        }

        super.onTouchEvent(ev)
        return true
    }
}
