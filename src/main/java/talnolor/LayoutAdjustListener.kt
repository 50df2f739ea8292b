/*
 * One-shot global layout listener: if the owner view is taller than the first view, it turns off
 * the owner's constrainedHeight and reapplies its layout params. On every pass, changed or not, it
 * then removes itself from the second view's tree observer, where it must have been added.
 */
package talnolor

import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout

class LayoutAdjustListener(@JvmField val owner: View, @JvmField val first: View, @JvmField val second: View) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (owner.getHeight() > first.getHeight()) {
            val cparams = owner.getLayoutParams() as ConstraintLayout.LayoutParams
            run { cparams.constrainedHeight = false }
            owner.setLayoutParams(cparams)
        }

        second.getViewTreeObserver().removeOnGlobalLayoutListener(this)
    }
}
