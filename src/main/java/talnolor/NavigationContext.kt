package talnolor

/**
 * The view navigation a screen shows its follow-up screens in.
 */
class NavigationContext(val viewNavigation: FragmentPagerState)
