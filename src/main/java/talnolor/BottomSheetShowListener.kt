/*
 * When the owner's dialog is shown, this sets the dialog's bottom-sheet peek height to the given
 * view's height, so the collapsed sheet is as tall as that view.
 */
package talnolor

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.widget.FrameLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheetShowListener(val owner: ContactPermissionInfoDialog, val view: View) : DialogInterface.OnShowListener {
	override fun onShow(di: DialogInterface) {
		var behavior: BottomSheetBehavior<FrameLayout>? = null

		val dialog: Dialog? = owner.getDialog()
		val bottomSheetDialog: BottomSheetDialog? = dialog as? BottomSheetDialog
		if (bottomSheetDialog != null) {
			behavior = bottomSheetDialog.behavior
		}
		// If the owner has no dialog, or its dialog is not a BottomSheetDialog, behavior stays
		// null and nothing is set.
		behavior?.peekHeight = view.height
	}
}
