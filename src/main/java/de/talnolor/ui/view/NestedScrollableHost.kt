/*
 * Wraps a single scrollable child inside a ViewPager2 so that drags along the pager's axis go to
 * the child while it can still scroll, and go to the pager otherwise. Each intercept call walks up
 * to the nearest ViewPager2. It then toggles the parent chain's permission to intercept, using the
 * start point saved on ACTION_DOWN.
 */
package de.talnolor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.ORIENTATION_HORIZONTAL
import kotlin.math.absoluteValue
import kotlin.math.sign

class NestedScrollableHost(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var touchStartX: Float = 0f
    private var touchStartY: Float = 0f

    /**
     * Flips the delta's sign to get the direction argument, so a rightward drag (delta 40) asks
     * whether the child can scroll toward -1. Orientation follows ViewPager2, with 0 for
     * horizontal and 1 for vertical. A missing child counts as not scrollable.
     */
    private fun canScroll(orientation: Int, delta: Float): Boolean {
        val direction = -delta.sign.toInt()
        return when (orientation) {
            0 -> getChildAt(0)?.canScrollHorizontally(direction) ?: false
            1 -> getChildAt(0)?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        var currentNode: View? = parent as? View

        while (currentNode != null && currentNode !is ViewPager2) {
            currentNode = currentNode.parent as? View
        }

        val parentViewPager = currentNode as? ViewPager2 ?: return super.onInterceptTouchEvent(ev)

        return parentViewPager.orientation.let { pagerOrientation ->
            if (canScroll(pagerOrientation, -1f) || canScroll(pagerOrientation, 1f)) {
                when (ev.action) {
                    MotionEvent.ACTION_DOWN -> {
                        touchStartX = ev.x
                        touchStartY = ev.y
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val dx = ev.x - touchStartX
                        val dy = ev.y - touchStartY
                        val isHorizontal = pagerOrientation == ORIENTATION_HORIZONTAL

                        // The pager's own axis is halved, so a drag must lean clearly toward it:
                        // on a horizontal pager, dx 40 and dy 10 give 20 against 10.
                        val scaledDx = dx.absoluteValue * (if (isHorizontal) .5f else 1f)
                        val scaledDy = dy.absoluteValue * (if (isHorizontal) 1f else .5f)

                        if (scaledDx > touchSlop || scaledDy > touchSlop) {
                            // A drag across the pager's axis always releases the pager. A drag
                            // along it keeps the pager blocked only while the child can still move
                            // that way.
                            if (isHorizontal == (scaledDy > scaledDx)) {
                                parent.requestDisallowInterceptTouchEvent(false)
                            } else {
                                if (canScroll(pagerOrientation, if (isHorizontal) dx else dy)) {
                                    parent.requestDisallowInterceptTouchEvent(true)
                                } else {
                                    parent.requestDisallowInterceptTouchEvent(false)
                                }
                            }
                        }
                    }
                }
            }

            // Intercepts nothing beyond FrameLayout's default; it only steers the ancestors.
            super.onInterceptTouchEvent(ev)
        }
    }
}
