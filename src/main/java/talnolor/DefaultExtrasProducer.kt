/*
 * Wraps a fragment as a function that reads its default ViewModel creation extras each time it is
 * invoked.
 */
package talnolor

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class DefaultExtrasProducer(val fragment: Fragment) : Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        return fragment.defaultViewModelCreationExtras
    }
}
