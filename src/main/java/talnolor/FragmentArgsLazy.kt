/*
 * Resolves a ConnectionRequestParamsViewModel for a fragment through ServiceLocator, handing the
 * scope key to the store producer and the argsProducer function itself to the factory producer.
 */
package talnolor

import androidx.fragment.app.Fragment
import talnolor.ConnectionRequestParamsViewModel as KeyedViewModel
import talnolor.ConnectionRequestParamsViewModel.Scope

class FragmentArgsLazy(
    val fragment: Fragment,
    val argsProducer: () -> Scope
) : () -> KeyedViewModel {
    override fun invoke(): KeyedViewModel {
        // argsProducer is invoked here only to read the key; the factory producer receives the
        // function, not this result.
        val key = argsProducer().scopeKey
        val factoryProducer = ViewModelFactoryProducer(fragment, argsProducer)
        return ServiceLocator.createFragmentViewModel(
            fragment,
            KeyedViewModel::class,
            ViewModelStoreProducer(fragment, key),
            factoryProducer
        ).value as KeyedViewModel
    }
}
