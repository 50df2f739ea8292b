package talnolor

import androidx.activity.OnBackPressedCallback

/**
 * Back closes a screen that is shown as a dialog.
 */
class DialogBackPressedCallback(private val fragment: BaseFragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        fragment.dismiss()
    }
}
