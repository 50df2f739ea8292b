package talnolor

import androidx.fragment.app.Fragment

class FragmentViewModelProvider(val fragment: Fragment, val modelClazz: String?) : Function0<Any?> {

    override fun invoke(): Any? {
        // The activity is required, so this throws if the fragment is not attached.
        return ViewModelScopes.viewModelStoreOwnerOf(fragment.requireActivity(), fragment, modelClazz)
    }
}
