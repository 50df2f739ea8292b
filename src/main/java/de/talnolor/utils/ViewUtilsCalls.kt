/*
 * The view extensions and top-level helpers of de.talnolor.utils are exposed here as static
 * methods. Each forwards to the helper of the same name, with the view as receiver where the
 * helper is an extension, and returns its result. The object keeps no state beyond the one
 * constant it copies, so calls need no particular order. JvmOverloads gives Java the shorter forms
 * that leave out default arguments.
 */
package de.talnolor.utils

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes

/**
 * The view helpers of ViewUtils.kt in the form the screens call them, `ViewUtils.setVisible(view, visible)`,
 * from Java and Kotlin alike.
 */
object ViewUtils {
    /**
     * JvmField makes this a plain static field for Java. It holds the package-level
     * VIEW_VISIBILITY value, read once when the object is initialised.
     */
    @JvmField
    val VIEW_VISIBILITY = de.talnolor.utils.VIEW_VISIBILITY

    @JvmStatic
    fun isVisible(view: View?): Boolean = view.isVisible()

    /**
     * Through JvmOverloads, Java also gets setVisible(view, visible), where the visibility
     * argument defaults to View.GONE.
     */
    @JvmStatic
    @JvmOverloads
    fun setVisible(view: View?, visible: Boolean, visibility: Int = View.GONE) = view.setVisible(visible, visibility)

    @JvmStatic
    fun setTextAndVisible(view: TextView?, str: CharSequence?, visible: Boolean) = view.setTextAndVisible(str, visible)

    @JvmStatic
    @JvmOverloads
    fun setTextAndVisibility(view: TextView?, text: CharSequence?, contentDescription: CharSequence? = null) =
        view.setTextAndVisibility(text, contentDescription)

    @JvmStatic
    fun setText(view: TextView?, str: CharSequence?) = view.setText(str)

    @JvmStatic
    fun setTextAppearance(view: TextView?, @StyleRes resId: Int) = view.setTextAppearance(resId)

    @JvmStatic
    fun setDrawableLeft(view: TextView?, @DrawableRes resId: Int) = view.setDrawableLeft(resId)

    @JvmStatic
    fun setOnClickListener(view: View?, listener: View.OnClickListener?) = view.setOnClickListener(listener)

    @JvmStatic
    fun setEnabled(view: View?, enabled: Boolean) = view.setEnabled(enabled)

    @JvmStatic
    fun setImageDrawable(view: ImageView?, drawable: Drawable?) = view.setImageDrawable(drawable)

    @JvmStatic
    fun setImageResource(view: ImageView?, @DrawableRes resId: Int) = view.setImageResource(resId)

    @JvmStatic
    fun setClickableViewBackground(view: View) = view.setClickableViewBackground()

    @JvmStatic
    fun <T : View> stripFromParent(view: T): T = view.stripFromParent()

    @JvmStatic
    fun removeAllViewsWithTag(group: ViewGroup, tag: Any) = group.removeAllViewsWithTag(tag)

    /**
     * Java also gets replaceLayout(stub, view), which passes a null tag.
     */
    @JvmStatic
    @JvmOverloads
    fun replaceLayout(stub: ViewStub, view: View?, tag: Any? = null) = stub.replaceLayout(view, tag)

    @JvmStatic
    fun childsTaggedWith(group: ViewGroup, key: Int): List<View> = group.childsTaggedWith(key)

    @JvmStatic
    fun findViewsByTag(view: View, tag: String): List<View> = view.findViewsByTag(tag)

    @JvmStatic
    fun findActivity(view: View): ComponentActivity? = view.findActivity()

    @JvmStatic
    fun collapse(view: View, animate: Boolean) = view.collapse(animate)

    @JvmStatic
    fun expand(view: View, animate: Boolean) = view.expand(animate)

    /**
     * The calls from here on take no view receiver. They are qualified with the package so they
     * reach the top-level function and not this object's member of the same name.
     */
    @JvmStatic
    fun generateViewId(): Int = de.talnolor.utils.generateViewId()

    @JvmStatic
    fun getActionBarHeight(context: Context): Int = de.talnolor.utils.getActionBarHeight(context)

    @JvmStatic
    fun getStatusBarTopInset(activity: Activity?): Int = de.talnolor.utils.getStatusBarTopInset(activity)

    @JvmStatic
    fun extendClickArea(view: View, parent: View, extraSpace: Int) = de.talnolor.utils.extendClickArea(view, parent, extraSpace)

    /**
     * When a Java call leaves out the duration, 200 milliseconds is used. The Animator the helper
     * returns, which may be null, is passed straight back.
     */
    @JvmStatic
    @JvmOverloads
    fun fade(view: View?, fadeIn: Boolean, duration: Long = 200L): Animator? = de.talnolor.utils.fade(view, fadeIn, duration)

    @JvmStatic
    fun fadeOut(view: View?): Animator? = de.talnolor.utils.fadeOut(view)
}
