package talnolor

/** The app setup, opened from the [SetupStartScreen] once its preparation is ready. */
open class SetupScreen : BaseFragment()
