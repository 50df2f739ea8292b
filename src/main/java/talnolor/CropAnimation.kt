/*
 * Animates an ImageView's image matrix and a CropOverlayView's crop window and bounds from stored
 * start values toward end values over 300 ms, on an accelerate-decelerate curve. On each frame,
 * applyTransformation passes four rect edges, eight bound values and nine matrix values through
 * SmallHelpers.interpolate. It then pushes the rect and points to the overlay and the matrix to
 * the image view, invalidating both. The class is its own listener and clears the view's animation
 * when it ends, while fillAfter keeps the last frame applied.
 */
package talnolor

import android.graphics.Matrix
import android.graphics.RectF
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView

import com.canhub.cropper.CropOverlayView

class CropAnimation(val imageView: ImageView, val cropOverlayView: CropOverlayView) : Animation(), Animation.AnimationListener {

    /**
     * Eight values handed to setBounds on each frame; this class only reads these arrays, so they
     * must be filled before the animation starts.
     */
    val startPoints: FloatArray = FloatArray(8)

    val endPoints: FloatArray = FloatArray(8)

    val startRect: RectF = RectF()

    val endRect: RectF = RectF()

    /**
     * Nine values in the order Matrix.setValues expects.
     */
    val startMatrix: FloatArray = FloatArray(9)

    val endMatrix: FloatArray = FloatArray(9)

    init {
        setDuration(300)
        setFillAfter(true)
        setInterpolator(AccelerateDecelerateInterpolator())
        setAnimationListener(this)
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val rect = RectF().apply {
            left = SmallHelpers.interpolate(endRect.left, startRect.left, interpolatedTime, startRect.left)
            top = SmallHelpers.interpolate(endRect.top, startRect.top, interpolatedTime, startRect.top)
            right = SmallHelpers.interpolate(endRect.right, startRect.right, interpolatedTime, startRect.right)
            bottom = SmallHelpers.interpolate(endRect.bottom, startRect.bottom, interpolatedTime, startRect.bottom)
        }
        val points = FloatArray(8) { i ->
            SmallHelpers.interpolate(endPoints[i], startPoints[i], interpolatedTime, startPoints[i])
        }
        cropOverlayView.setCropWindowRect(rect)
        cropOverlayView.setBounds(points, imageView.width, imageView.height)
        cropOverlayView.invalidate()
        val matrix = FloatArray(9) { i ->
            SmallHelpers.interpolate(endMatrix[i], startMatrix[i], interpolatedTime, startMatrix[i])
        }
        imageView.imageMatrix = Matrix().apply { setValues(matrix) }
        imageView.invalidate()
    }

    override fun onAnimationStart(animation: Animation) = Unit

    /**
     * Detaches the finished animation so the view no longer holds it.
     */
    override fun onAnimationEnd(animation: Animation) {
        imageView.clearAnimation()
    }

    override fun onAnimationRepeat(animation: Animation) = Unit
}
