package talnolor

import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(val fragment: ActionFragment) : () -> Any? {
    /**
     * Uses the activity's factory, so view models are created with activity-level defaults.
     */
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
