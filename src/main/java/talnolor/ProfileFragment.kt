package talnolor

/**
 * A screen of the user profile form; the values entered there (e.g. the gender picked in a dialog,
 * see [ClickHandler3] type 0) go into its [profileViewModel].
 */
interface ProfileFragment {
    val profileViewModel: ProfileViewModel
}
