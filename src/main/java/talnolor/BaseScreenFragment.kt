package talnolor

/**
 * Base of the full screens that the main activity shows and that can be added as tabs.
 */
abstract class BaseScreenFragment : BaseFragment()
