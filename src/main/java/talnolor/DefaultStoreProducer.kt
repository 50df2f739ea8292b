/*
 * Supplies a fragment's default view model factory on demand, as a function that takes no
 * arguments.
 */
package talnolor

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class DefaultStoreProducer(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    @Override
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.defaultViewModelProviderFactory
    }
}
