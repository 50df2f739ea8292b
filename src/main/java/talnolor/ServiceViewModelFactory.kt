/*
 * Creates view models by reflection. AndroidViewModel subclasses need a public constructor taking
 * (Application, SpfService); any other class needs a public one taking (SpfService). If it is
 * missing, getConstructor throws NoSuchMethodException.
 */
package talnolor

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.AndroidViewModel as ApplicationViewModelBase

class ServiceViewModelFactory(private val application: Application, private val service: SpfService) :
    ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (ApplicationViewModelBase::class.java.isAssignableFrom(modelClass))
            modelClass.getConstructor(Application::class.java, SpfService::class.java)
                .newInstance(application, service)
        else
            modelClass.getConstructor(SpfService::class.java).newInstance(service)
    }
}
