package de.talnolor.utils.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.InvocationTargetException

/**
 * A [BundledAndroidViewModelFactory] creates [BundledAndroidViewModel] instances
 * with an [Application] and a [Bundle] that contains arguments for this specific
 * viewmodel to implement custom initialization actions.
 *
 * @param application: the paramter is got provided to [AndroidViewModelFactory],
 * the instance is leaked to the viewmodel (do not modify it, and do not do
 * sophisticated things with it because it lives as long as your ui is running!
 *
 * @param args: arguments that are put into the new viewmodel during initialisation
 */
class BundledAndroidViewModelFactory
    (
    private val application: Application,
    private val args: Bundle,
) : ViewModelProvider.AndroidViewModelFactory(
application
) {
    // Bundled viewmodels are built reflectively through a public (Application, Bundle)
    // constructor; every other class falls through to the default factory.
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom checks that modelClass is BundledAndroidViewModel or a subclass of it,
        // not the other way round.
        if (BundledAndroidViewModel::class.java.isAssignableFrom(modelClass)) {
            try {
                val ctor =
                    modelClass.getConstructor(Application::class.java, Bundle::class.java)
                return ctor.newInstance(application, args)
            } catch (e: Throwable) {
                // Only reflection failures are wrapped so callers see which class could not be
                // created; any other throwable keeps its own type.
                if (e is NoSuchMethodException || e is IllegalAccessException || e is InstantiationException || e is InvocationTargetException) {
                    throw RuntimeException("Cannot create an instance of $modelClass", e)
                }
                // Rethrow other errors
                throw e
            }
        }
        // When it is no bundled viewmodel, revert back to default behavior
        return super.create(modelClass)
    }
}
