/*
 * Touch delegate that consumes no touches while its view is GONE, otherwise delegating normally.
 */
package de.talnolor.utils

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View

class VisibleViewTouchDelegate(private val view: View, rect: Rect) : TouchDelegate(rect, view) {
    override fun onTouchEvent(event: MotionEvent) = view.visibility != View.GONE && super.onTouchEvent(event)
}
