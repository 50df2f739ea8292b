package talnolor

/**
 * The sign-in screen of the push service, opened from a [PushAboFragment] (DispatchRunnable case
 * 22); it gets the push screen's scope name as "ScopedViewModels.scopeName", so both share their
 * scoped view models.
 */
class PushAuthScreen : BaseFragment()
