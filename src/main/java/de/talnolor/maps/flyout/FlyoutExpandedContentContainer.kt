/*
 * Stacks every child at the top-left corner inside the padding, so children overlap. onMeasure
 * measures each child with the companion's getChildMeasureSpec and then sizes itself from the
 * results; onLayout places children using those measured sizes.
 */
package de.talnolor.maps.flyout

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.core.view.children as childViews

/**
 * Container View for the expanded content of a Flyout. All children are placed at the top left corner inside the
 * padding; this view does not handle scrolling.
 */
class FlyoutExpandedContentContainer constructor(context: Context, attrs: AttributeSet?) :
    ViewGroup(context, attrs) {

    /**
     * The l, t, r, b bounds are ignored; each child spans from the padding origin to its own
     * measured size.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (child in childViews) {
            child.layout(
                paddingLeft, paddingTop,
                paddingLeft + child.measuredWidth,
                paddingTop + child.measuredHeight
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val hPadding = paddingLeft + paddingRight
        val vPadding = paddingTop + paddingBottom
        for (child in childViews) {
            // This calls the companion's version, which builds the child spec from the size alone
            // and ignores the parent's mode.
            val cWidthSpec = getChildMeasureSpec(widthMeasureSpec, child.layoutParams.width, hPadding)
            val cHeightSpec = getChildMeasureSpec(heightMeasureSpec, child.layoutParams.height, vPadding)
            child.measure(cWidthSpec, cHeightSpec)
        }
        val selfWidth = when (MeasureSpec.getMode(widthMeasureSpec)) {
            // AT_MOST wraps the largest child: padding 20 with children 80 and 120 wide gives 140,
            // even if the limit is lower. Any other mode takes the spec size as given.
            MeasureSpec.AT_MOST -> hPadding + (childViews.maxOfOrNull { it.measuredWidth } ?: 0)
            else -> MeasureSpec.getSize(widthMeasureSpec)
        }
        val selfHeight = when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.AT_MOST -> vPadding + (childViews.maxOfOrNull { it.measuredHeight } ?: 0)
            else -> MeasureSpec.getSize(heightMeasureSpec)
        }
        setMeasuredDimension(selfWidth, selfHeight)
    }

    companion object {
        fun getChildMeasureSpec(selfMeasureSpec: Int, childDimension: Int, padding: Int): Int {
            // Clamped at zero when padding exceeds the spec size; e.g. size 100, padding 120 gives
            // 0.
            val maxSpace = (MeasureSpec.getSize(selfMeasureSpec) - padding).coerceAtLeast(0)
            val result = when (childDimension) {
                // With a 300 AT_MOST spec, padding 20 and WRAP_CONTENT, the child gets AT_MOST
                // 280. A fixed size such as 500 stays EXACTLY 500, even when it exceeds maxSpace.
                LayoutParams.WRAP_CONTENT -> MeasureSpec.makeMeasureSpec(maxSpace, MeasureSpec.AT_MOST)
                LayoutParams.MATCH_PARENT -> MeasureSpec.makeMeasureSpec(maxSpace, MeasureSpec.EXACTLY)
                else -> MeasureSpec.makeMeasureSpec(childDimension, MeasureSpec.EXACTLY)
            }
            return result
        }
    }
}
