package talnolor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The first screen of the app setup. Its start button (ClickHandler kind 15) opens the
 * [SetupScreen] once the preparation reported [SetupStartViewModel.isReady], and otherwise runs
 * the preparation again ([SetupPreparationTask]).
 */
abstract class SetupStartScreen : BaseFragment() {
    abstract fun getViewModel(): SetupStartViewModel

    /** The state of the setup preparation. */
    abstract class SetupStartViewModel : ViewModel() {
        /** Whether the preparation finished; null while it has not run yet. */
        val isReady = MutableLiveData<Boolean?>()

        /** Prepares the setup and posts the outcome to [isReady]. */
        abstract suspend fun prepare()
    }
}
