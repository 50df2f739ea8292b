@file:JvmName("BottomSheetUtils")

package de.talnolor.utils.material

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Sets the contentView and defines the peekHeight by the measured height of the [contentView].
 */
fun BottomSheetDialog.setContentViewAndAdjustHeight(contentView: View) {
    setContentView(contentView)

    // After setContentView the content sits inside the sheet container, whose behavior holds the
    // peek height.
    val behavior = BottomSheetBehavior.from(contentView.parent as View)

    // Unspecified specs give the height the content wants, not one clipped to the screen.
    contentView.measure(
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

    // The measured content height becomes the peek height, so the sheet opens showing all of its
    // content.
    behavior.peekHeight = contentView.measuredHeight
}
