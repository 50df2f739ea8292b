package talnolor

/**
 * Told when the fragment transaction of a navigation pass of [pagerState] has been committed; the
 * navigation's change listener then learns what is shown now.
 */
class TransitionFinishListener(private val pagerState: FragmentPagerState) {
    fun onTransitionFinished() {
        pagerState.notifyChanged()
    }
}
