/*
 * Runs a subclass's suspending performUpdate in viewModelScope and drops any request that arrives
 * while one is still running. When asked, it publishes true and then false around the run through
 * stateLiveData, so observers can show progress.
 */
package talnolor

import android.app.Application
import android.content.BroadcastReceiver
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import androidx.lifecycle.AndroidViewModel as ApplicationViewModelBase
import androidx.lifecycle.MutableLiveData as ObservableValue

abstract class BasePushViewModel(application: Application) :
    ApplicationViewModelBase(application) {

    private var updating = false
    protected var receiver: BroadcastReceiver? = null
    private val updateState = ObservableValue(false)

    fun update(showProgress: Boolean) {
        viewModelScope.launch {
            // A call made while an earlier run is between setting and clearing updating returns at
            // once, without queuing a second run.
            if (updating) {
                return@launch
            }
            updating = true
            if (showProgress) {
                updateState.value = true
            }
            this@BasePushViewModel.performUpdate()
            if (showProgress) {
                updateState.value = false
            }
            updating = false
        }
    }

    val stateLiveData: ObservableValue<Boolean> = updateState

    abstract suspend fun performUpdate()
}
