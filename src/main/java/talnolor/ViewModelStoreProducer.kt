package talnolor

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * The view model store of the named scope of the fragment's activity, so fragments with the same key
 * share their view models. Reads the activity at each call, not at construction.
 */
class ViewModelStoreProducer(private val fragment: Fragment, private val key: String?) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ViewModelScopes.viewModelStoreOwnerOf(fragment.requireActivity(), fragment, key).viewModelStore
    }
}
