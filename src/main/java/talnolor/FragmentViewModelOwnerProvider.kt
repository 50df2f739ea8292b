package talnolor

import androidx.lifecycle.ViewModelStore
import talnolor.BaseFragment as ActionFragment

class FragmentViewModelOwnerProvider(val fragment: ActionFragment) : () -> ViewModelStore {
    /**
     * The store of the fragment's view model scope (see [ViewModelScopes]).
     */
    override fun invoke(): ViewModelStore =
        ViewModelScopes.viewModelStoreOwnerOf(fragment.requireActivity(), fragment, ViewModelScopes.scopeNameOf(fragment)).viewModelStore
}
