/*
 * Each call returns the default view model factory of the fragment's host activity, so the
 * fragment must be attached.
 */
package talnolor

import androidx.lifecycle.ViewModelProvider
import talnolor.BaseFragment as ActionFragment

class ActivityViewModelFactoryProvider(val fragment: ActionFragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
