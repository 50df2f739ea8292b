package talnolor

import talnolor.BaseFragment as ActionFragment

class FragmentViewModelOwnerProvider(val fragment: ActionFragment) : () -> Any? {
    /**
     * The owner may be null; the return type is Any?.
     */
    override fun invoke(): Any? = CommonUtils.getViewModelStoreOwner(fragment)
}
