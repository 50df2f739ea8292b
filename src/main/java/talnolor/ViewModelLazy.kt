/*
 * Lazily gets a ViewModel of the given class from a ViewModelStore through ViewModelProvider. The
 * factory, store and extras producers run only on the first read, and the result is cached for
 * later reads.
 */
package talnolor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

class ViewModelLazy<VM : ViewModel> @JvmOverloads constructor(
    private val viewModelClass: KClass<VM>,
    private val storeProducer: Function0<ViewModelStore>,
    private val factoryProducer: Function0<ViewModelProvider.Factory>,
    private val extrasProducer: Function0<CreationExtras> = { CreationExtras.Empty },
): Lazy<VM> {
    private var cached: VM? = null

    override val value: VM
        get () {
            // Until a value is cached, a read calls the producers in the order factory, store,
            // extras. ViewModelProvider returns the store's existing instance for this class when
            // it already holds one.
            return cached ?: run {
                val factory = factoryProducer()
                val store = storeProducer()
                ViewModelProvider(store, factory, extrasProducer())
                    .get(viewModelClass.java).also { cached = it }
            }
            }

    override fun isInitialized() = cached != null

}
