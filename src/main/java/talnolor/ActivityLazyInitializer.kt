/*
 * Each invocation returns the scoped view model store for the fragment's host activity, fragment
 * and tag.
 */
package talnolor

import androidx.fragment.app.Fragment

class ActivityLazyInitializer(private val fragment: Fragment, private val tag: String) :
    () -> Any? {
    override fun invoke(): Any? {
        return getScopedViewModelStore(
            fragment.requireActivity(),
            fragment,
            tag
        )
    }
}
