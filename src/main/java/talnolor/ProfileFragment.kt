package talnolor

/**
 * A screen of the user profile form; the values entered there (e.g. the gender picked in a dialog,
 * see [DialogOkClickListener] type 0) go into its [profileViewModel].
 */
interface ProfileFragment {
    val profileViewModel: ProfileViewModel
}
