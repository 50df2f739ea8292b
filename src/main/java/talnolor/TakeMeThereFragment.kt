package talnolor

import android.view.View

/**
 * The take-me-there screen; a click on one of its items (ScreenButtonClickListener, default kind) goes to its view
 * model with the clicked view.
 */
interface TakeMeThereFragment {
    fun getViewModel(): ViewModel

    interface ViewModel {
        fun onItemClicked(view: View)
    }
}
