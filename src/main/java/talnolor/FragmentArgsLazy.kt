package talnolor

import androidx.fragment.app.Fragment

class FragmentArgsLazy(
    val fragment: Fragment,
    val argsProducer: () -> KeyedViewModel.Params
) : () -> KeyedViewModel {
    /**
     * The key comes from the params, so fragments with different params get separate view model
     * instances.
     */
    override fun invoke(): KeyedViewModel {
        val key = argsProducer().viewModelKey()
        val factoryProducer = ViewModelFactoryProducer(fragment, argsProducer)
        return ServiceLocator.createViewModelLazy(
            fragment,
            KeyedViewModel::class,
            ViewModelStoreProducer(fragment, key),
            factoryProducer
        ).value as KeyedViewModel
    }
}
