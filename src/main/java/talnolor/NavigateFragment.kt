package talnolor

/**
 * A screen with a navigate button; a click runs the navigation of its [viewModel] (see
 * [TakeMeThereItemClickListener], kinds other than 0).
 */
interface NavigateFragment {
    val viewModel: NavigateViewModel
}
