package de.talnolor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import de.talnolor.android.R
import de.talnolor.utils.GraphicUtils
import de.talnolor.utils.ViewUtils
import talnolor.DisplayCutoutHelper

/**
 * Draws its background only into the inset strips around the edges and can shift the top inset
 * into a tagged child's padding when the drawer overlaps a display cutout.
 */
class SkippingOffsetLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0, R.style.HaCon_NavigationView) {

    private val insets = Rect()

    private val bounds = Rect()

    private var background: Drawable? = null

    private var threshold: Float? = null

    init {
        // Index 0 is the background drawable and index 1 is the threshold; both follow the order
        // of the SkippingOffsetLinearLayout styleable.
        val array = context.obtainStyledAttributes(attrs, R.styleable.SkippingOffsetLinearLayout, DEFAULT_FLAGS, 0)
        background = array.getDrawable(0)

        // A negative value means no threshold was set, and requestLayout then skips all cutout
        // handling.
        val threshold = array.getFloat(1, -1f)
        this.threshold = if (threshold >= 0f) threshold else null

        array.recycle()
        // setWillNotDraw(false) keeps draw() running even without other content to render, so
        // the inset strips are always painted.
        setWillNotDraw(false)
        ViewCompat.setOnApplyWindowInsetsListener(this) { _, windowInsets ->
            insets[windowInsets.systemWindowInsetLeft, windowInsets.systemWindowInsetTop, windowInsets.systemWindowInsetRight] = windowInsets.systemWindowInsetBottom
            // The insets are consumed here, so children never receive them; this view paints the
            // strips itself.
            windowInsets.consumeSystemWindowInsets()
        }
    }

    private fun drawInBounds(drawable: Drawable, canvas: Canvas, left: Int, top: Int, right: Int, bottom: Int) {
        bounds[left, top, right] = bottom
        drawable.bounds = bounds
        drawable.draw(canvas)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val background = background
        if (background != null) {
            val width = width
            val height = height
            val save = canvas.save()
            // Undoing the scroll keeps the strips fixed to the view's edges while the content
            // scrolls.
            canvas.translate(scrollX.toFloat(), scrollY.toFloat())
            drawInBounds(background, canvas, 0, 0, width, insets.top)
            drawInBounds(background, canvas, 0, height - insets.bottom, width, height)
            // The side strips run only between the top and bottom strips so the corners are not
            // painted twice.
            drawInBounds(background, canvas, 0, insets.top, insets.left, height - insets.bottom)
            drawInBounds(background, canvas, width - insets.right, insets.top, width, height - insets.bottom)
            canvas.restoreToCount(save)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A callback is needed for invalidations from the drawable to reach this view; it is
        // cleared on detach so the drawable does not keep the view alive.
        background?.callback = this
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        background?.callback = null
    }

    /**
     * When this drawer overlaps a display cutout, moves part of the top inset into the top
     * padding of the first view tagged "haf_padding_top_inset" that has no top padding yet.
     */

    override fun requestLayout() {
        // Get a possible negative offset -1f is only for initialisation to check if the threshold was set at all
        val threshold = threshold ?: return super.requestLayout()

        // Cutout information is only read on API 29 and above; on older versions no padding is
        // moved.
        val safeContentArea: Rect? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            display?.cutout?.let { DisplayCutoutHelper.getTopCutoutBounds(it) }
        else
            null

        val topPadding: View? = safeContentArea?.let { ViewUtils.findViewsByTag(this, "haf_padding_top_inset").firstOrNull { it.paddingTop == 0 } }
        if (topPadding != null) {
            val location2 = IntArray(2)
            this.getLocationOnScreen(location2)

            val layoutParams = layoutParams as? DrawerLayout.LayoutParams

            // Check if the navigationView is opened from the start or from the end side of the screen
            val isPinnedLeft = Gravity.getAbsoluteGravity(
                layoutParams?.gravity ?: Gravity.START,
                layoutDirection
            ) == Gravity.LEFT

            val drawerContentArea = Rect(location2[0], location2[1], location2[0] + width, location2[1] + height)
            // The drawer's on-screen rectangle is shifted by its own left or right edge depending
            // on which side it opens from, then compared with the cutout.
            drawerContentArea.offset(if (isPinnedLeft) -left else right, 0)

            // Check if the actual drawer location from the context of the absolute gravity intersects any cutouts
            if (!GraphicUtils.intersects(safeContentArea, drawerContentArea)) {
                return
            }

            // Fix the negative padding value
            val location = IntArray(2)
            topPadding.getLocationInWindow(location)
            // Example: with a top inset of 80 and the tagged view at y 20 in the window, padding
            // is 60.
            val padding = insets.top - location[1] // relative to top padding view
            if (padding > 0) {
                // Actual top padding is at least the threshold fraction of the view's height
                if (padding.toFloat() / topPadding.height >= threshold) {
                    // Example: threshold 0.5 and view height 100 give cutoutHeight 50, so 60 − 50
                    // = 10 becomes the new top padding.
                    val cutoutHeight = (threshold * topPadding.height).toInt()
                    val paddingDiff = padding - cutoutHeight
                    topPadding.setPadding(
                        topPadding.paddingLeft,
                        paddingDiff,
                        topPadding.paddingRight,
                        topPadding.paddingBottom
                    )
                    // A negative height is MATCH_PARENT or WRAP_CONTENT and is left unchanged; a
                    // fixed height grows by the added padding.
                    if (topPadding.layoutParams.height >= 0) {
                        topPadding.layoutParams.height += paddingDiff
                    }
                }
            }
        }

        super.requestLayout()
    }

    companion object {
        private const val DEFAULT_FLAGS = 0
    }
}
