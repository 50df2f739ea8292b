package talnolor

/**
 * The screen of a detour; its details button (ScreenButtonClickListener kind 13) is handled by its view model.
 */
interface DetourDetailsFragment {
    fun getViewModel(): ViewModel

    interface ViewModel {
        fun onDetailsClicked()
    }
}
