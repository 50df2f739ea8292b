/*
 * Provides null-tolerant extension helpers for Android views, where most setters act only when the
 * receiver is non-null. Other helpers restructure the view hierarchy by replacing a ViewStub in
 * place, removing or finding views by tag, and hit-testing screen coordinates. Theme and attribute
 * values are read through TypedArrays that are recycled after use, and view ids come from one
 * shared atomic counter. Expand, collapse and fade animate height or alpha, and awaitNextLayout
 * suspends a coroutine until the view's next layout change.
 */
package de.talnolor.utils

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.TypedArray
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children

import de.talnolor.android.utils.R

import java.util.concurrent.atomic.AtomicInteger

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Index 0, 1 and 2 map to visible, invisible and gone, in that order.
 */
@JvmField
val VIEW_VISIBILITY = intArrayOf(View.VISIBLE, View.INVISIBLE, View.GONE)

/**
 * Shared by every generateViewId caller; this is both the start value and the value the counter
 * wraps back to.
 */
private val viewIdCounter = AtomicInteger(3840)

fun View?.isVisible() = this != null && visibility == View.VISIBLE

@JvmOverloads
fun View?.setVisible(visible: Boolean, visibility: Int = View.GONE) {
    this?.visibility = if (visible) View.VISIBLE else visibility
}
/**
 * A null str keeps the previous text, but the visibility is still applied.
 */
fun TextView?.setTextAndVisible(str: CharSequence?, visible: Boolean) {
    if (str != null && this != null) {
        text = str
    }
    setVisible(visible)
}

fun View?.setOnClickListener(listener: View.OnClickListener?) {
    this?.setOnClickListener(listener)
}

/**
 * Only non-null arguments overwrite a margin, and views whose layout params are not
 * MarginLayoutParams are left unchanged. Reassigning layoutParams makes the view request a new
 * layout.
 */
fun View.setMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int?= null) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams
    if (params != null) {
        if (left != null) params.leftMargin = left
        if (top != null) params.topMargin = top
        if (right != null) params.rightMargin = right
        if (bottom != null) params.bottomMargin = bottom
        layoutParams = params
    }
}

fun <T : View> T.stripFromParent(): T {
    (parent as? ViewGroup)?.removeView(this)
    return this
}

fun ViewGroup.removeAllViewsWithTag(tag: Any) {
    // Collect first so that removing does not disturb the iteration over the children
    children.filter { tag == it.tag }.toList().forEach {
        removeView(it)
    }
}

/**
 * The stub must still be attached to a ViewGroup. The view is first detached from any current
 * parent, because a view can have only one parent. It is then inserted at the stub's index with
 * the stub's layout params.
 */
fun ViewStub.replaceLayout(view: View?, tag: Any? = null) {
    if (view == null) {
        return
    }
    (view.parent as? ViewGroup)?.removeView(view)
    val parent = parent as ViewGroup
    val index = parent.indexOfChild(this)
    parent.removeView(this)
    parent.addView(view, index, layoutParams)
    if (tag != null) {
        view.tag = tag
    }
}

fun View?.setEnabled(enabled: Boolean) {
    this?.isEnabled = enabled
}

@JvmOverloads
fun TextView?.setTextAndVisibility(text: CharSequence?, contentDescription: CharSequence? = null) {
    if (this == null) return
    // Null or empty text hides the view and clears both text and content description, so no stale
    // value stays behind.
    if (text.isNullOrEmpty()) {
        setText("")
        setContentDescription("")
        visibility = View.GONE
    } else {
        setText(text)
        setContentDescription(contentDescription)
        visibility = View.VISIBLE
    }
}

fun TextView?.setTextAppearance(@StyleRes resId: Int) {
    this?.setTextAppearance(resId)
}

fun ImageView?.setImageDrawable(drawable: Drawable?) {
    this?.setImageDrawable(drawable)
}

fun ImageView?.setImageResource(@DrawableRes resId: Int) {
    this?.setImageResource(resId)
}

fun TextView?.setDrawableLeft(@DrawableRes resId: Int) {
    this?.setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0)
}

fun TextView?.setText(str: CharSequence?) {
    this?.text = str
}

fun View.setClickableViewBackground() {
    // Resolves clickableItemBackground from the context's theme; the TypedArray is recycled once
    // the drawable has been read.
    val attrs = intArrayOf(R.attr.clickableItemBackground)
    val typedArray = context.obtainStyledAttributes(0, attrs)
    background = typedArray.getDrawable(0)
    typedArray.recycle()
}

fun ViewGroup.findViewAt(x: Int, y: Int): View? {
    val outRect = Rect()
    val location = IntArray(2)
    // Children are scanned from last to first, so a later, top-drawn child wins. ViewGroups are
    // searched recursively, and a group with no hit lets the scan continue to earlier siblings.
    // Only leaf views are tested against their on-screen bounds.
    for (i in childCount - 1 downTo 0) {
        val child = getChildAt(i)
        if (child is ViewGroup) {
            child.findViewAt(x, y)?.let {
                return it
            }
        } else {
            child.getLocationOnScreen(location)
            outRect.set(location[0], location[1], location[0] + child.width, location[1] + child.height)
            if (outRect.contains(x, y)) {
                return child
            }
        }
    }
    return null
}

fun getActionBarHeight(context: Context): Int {
    val styledAttributes = context.theme.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
    val actionBarHeight = styledAttributes.getDimension(0, 0f).toInt()
    styledAttributes.recycle()
    return actionBarHeight
}

/**
 * Returns the status bar top inset from the provided activity, or 0 if it is not available.
 */
fun getStatusBarTopInset(activity: Activity?): Int {
    val rawInsets = activity?.window?.decorView?.rootWindowInsets ?: return 0
    // Returns 0 if the activity, window, decor view or root insets are null; otherwise the insets
    // are converted so the status bar inset can be read by type.
    val windowInsets = WindowInsetsCompat.toWindowInsetsCompat(rawInsets, null)
    return windowInsets.getInsets(WindowInsetsCompat.Type.statusBars()).top
}

/**
 * Sums the top offsets of this view and each ancestor below parent. For example, a view at top 10
 * inside a group at top 40, whose parent is parent, gives 50. The walk also stops once the next
 * ancestor would be the root view.
 */
fun View.getTopPositionInParent(parent: View): Int {
    var currentView = this
    var top = 0
    val root = rootView

    while (currentView != parent && currentView.parent != root) {
        top += currentView.top
        currentView = currentView.parent as View
    }

    return top
}

/**
 * Does nothing for a null attribute set; otherwise the TypedArray is recycled even if block
 * throws.
 */
inline fun AttributeSet?.process(context: Context, vararg attrs: Int, block: TypedArray.() -> Unit) {
    this?.run {
        val typedArray = context.obtainStyledAttributes(this, attrs, 0, 0)
        try {
            block.invoke(typedArray)
        } finally {
            typedArray.recycle()
        }
    }
}

/**
 * Compare-and-set loop: if another thread changed the counter between get and set, the read is
 * retried. This way each caller gets a distinct value within one pass of the range. At 0x00FFFFFF
 * the caller still receives that id, and the counter resets to its start value.
 */
fun generateViewId(): Int {
    while (true) {
        val result = viewIdCounter.get()

        var newValue = result + 1
        if (newValue > 0x00FFFFFF) newValue = 3840

        if (viewIdCounter.compareAndSet(result, newValue)) {
            return result
        }
    }
}

suspend fun View.awaitNextLayout() = suspendCancellableCoroutine<Unit> { continuation ->
    val listener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // The listener removes itself, so only the first layout change resumes the coroutine.
            view.removeOnLayoutChangeListener(this)
            continuation.resume(Unit)
        }
    }
    addOnLayoutChangeListener(listener)
    // On cancellation the listener is removed, so a later layout change cannot resume the
    // cancelled continuation.
    continuation.invokeOnCancellation {
        runOnUiThread { removeOnLayoutChangeListener(listener) }
    }
}

/**
 * Returns the direct children that carry a tag under key, followed by tagged descendants from each
 * child ViewGroup in order.
 */
fun ViewGroup.childsTaggedWith(key: Int): List<View> =
    children.filter { it.getTag(key) != null }.toList() +
        children.filterIsInstance<ViewGroup>().flatMap { it.childsTaggedWith(key) }

/**
 * Does nothing unless the view is visible. Duration is one millisecond per dp of height; for
 * example, 300 px at density 2 gives 150 ms.
 */
fun View.collapse(animate: Boolean) {
    if (visibility != View.VISIBLE) {
        return
    }
    if (!animate) {
        setVisible(false)
        return
    }
    val initialHeight = measuredHeight
    val animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            // On the final frame the view becomes GONE rather than being left at height 0.
            if (interpolatedTime == 1f) {
                this@collapse.visibility = View.GONE
            } else {
                this@collapse.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                this@collapse.requestLayout()
            }
        }

        override fun willChangeBounds() = true
    }
    animation.duration = (initialHeight / context.resources.displayMetrics.density).toLong()
    startAnimation(animation)
}

/**
 * Does nothing if the view is already visible. The measure pass uses the parent's width exactly
 * and an unbounded height to find the natural target height.
 */
fun View.expand(animate: Boolean) {
    if (visibility == View.VISIBLE) {
        return
    }
    if (!animate) {
        setVisible(true)
        return
    }
    measure(
        View.MeasureSpec.makeMeasureSpec((parent as? View)?.width ?: 0, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    val targetHeight = measuredHeight
    // Start with a minimal height so the view becomes visible without jumping to full size
    layoutParams.height = 1
    setVisible(true)
    val animation = object : Animation() {
        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            this@expand.layoutParams.height =
                if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (targetHeight * interpolatedTime).toInt()
            this@expand.requestLayout()
        }

        override fun willChangeBounds() = true
    }
    animation.duration = (targetHeight / context.resources.displayMetrics.density).toLong()
    startAnimation(animation)
}

fun extendClickArea(view: View, parent: View, extraSpace: Int) {
    // Posted so the hit rect is read from laid-out bounds. The rect is enlarged by extraSpace on
    // every side, and the new delegate replaces any existing one on parent.
    parent.post {
        val rect = Rect()
        view.getHitRect(rect)
        rect.top -= extraSpace
        rect.left -= extraSpace
        rect.right += extraSpace
        rect.bottom += extraSpace
        parent.touchDelegate = VisibleViewTouchDelegate(view, rect)
    }
}

@JvmOverloads
fun fade(view: View?, fadeIn: Boolean, duration: Long = 200L): Animator? {
    // Skips a null view, a fade-in on an already opaque view and a fade-out on an already
    // transparent one. The animator always starts from 0 or 1, not from the current alpha.
    if (view != null && (view.alpha != 1f || !fadeIn) && (view.alpha != 0f || fadeIn)) {
        view.animation?.cancel()
        val animator = if (fadeIn) ValueAnimator.ofFloat(0f, 1f) else ValueAnimator.ofFloat(1f, 0f)
        animator.addUpdateListener { view.alpha = it.animatedValue as Float }
        animator.duration = duration
        runOnUiThread { animator.start() }
        return animator
    }
    return null
}

fun fadeIn(view: View?): Animator? = fade(view, true)

fun fadeOut(view: View?): Animator? = fade(view, false)

fun View.findActivity(): ComponentActivity? = context.findActivity()

/**
 * Unwraps ContextWrapper base contexts until a ComponentActivity is found, returning null when the
 * chain ends without one.
 */
fun Context.findActivity(): ComponentActivity? =
    (this as? ComponentActivity) ?: (this as? ContextWrapper)?.baseContext?.findActivity()

/**
 * Descendants are added before the view itself, so matching children come before a matching
 * parent.
 */
fun View.findViewsByTag(tag: String): List<View> {
    val result = ArrayList<View>()
    (this as? ViewGroup)?.children?.forEach {
        result.addAll(it.findViewsByTag(tag))
    }
    if (this.tag == tag) {
        result.add(this)
    }
    return result
}

/**
 * From API 28 the platform requireViewById is used; earlier versions throw
 * IllegalArgumentException when findViewById finds nothing.
 */
fun <T : View> View.hafRequireViewById(id: Int): T =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        requireViewById<T>(id)
    } else {
        findViewById<T>(id) ?: throw IllegalArgumentException("ID does not reference a View inside this View")
    }
