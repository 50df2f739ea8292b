/*
 * Text view that never consumes touch events: onTouchEvent always returns false, so taps fall
 * through to the parent views.
 */
package de.talnolor.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

class PassiveTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?) = false

}
