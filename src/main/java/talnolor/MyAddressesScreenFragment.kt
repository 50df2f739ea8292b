package talnolor

import androidx.lifecycle.MutableLiveData

/**
 * The screen of the saved addresses with its [model]; leaving it can first ask for a new address
 * (see [OptionsModel.request]).
 */
open class MyAddressesScreenFragment : MyAddressesScreen() {
    val model = MutableLiveData<Any?>(OptionsModel())
}
