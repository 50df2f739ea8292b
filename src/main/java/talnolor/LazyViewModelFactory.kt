/*
 * A function object that builds a new RequestParamsViewModelFactory for the fragment on each call,
 * and defers calling producer until that factory asks for its arguments.
 */
package talnolor

import androidx.fragment.app.Fragment
import talnolor.RequestParamsViewModel as RequestViewModel

class LazyViewModelFactory(val fragment: Fragment, val producer: () -> QuickAccessHolder.Args) : () -> RequestViewModel.RequestParamsViewModelFactory<*> {
    override fun invoke(): RequestViewModel.RequestParamsViewModelFactory<*> {
        return RequestViewModel.RequestParamsViewModelFactory(fragment) { producer() }
    }
}
