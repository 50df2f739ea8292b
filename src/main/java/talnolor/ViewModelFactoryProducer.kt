package talnolor

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import talnolor.ConnectionRequestParamsViewModel.Scope

/**
 * Makes the factory of a fragment's request parameter view model; the scope is read at each call and
 * gives the view model its parameter source.
 */
class ViewModelFactoryProducer(
    private val fragment: Fragment,
    private val argsProducer: () -> Scope
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return RequestParamsViewModel.RequestParamsViewModelFactory(fragment) {
            ConnectionRequestParamsViewModel(argsProducer().descriptor)
        }
    }
}
