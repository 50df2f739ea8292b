/*
 * Function object that, on each call, builds a new RequestParamsViewModelFactory for the fragment,
 * passing the params supplier through RequestParamsViewModelCreator.
 */
package talnolor

import androidx.fragment.app.Fragment

internal class FragmentViewModelInitializer(
    private val fragment: Fragment,
    private val argsProvider: () -> RequestParamsViewModel.Params,
) : () -> Any {
    override fun invoke(): Any {
        return ViewModelFactories.RequestParamsViewModelFactory(
            fragment,
            RequestParamsViewModelCreator(argsProvider),
        )
    }
}
