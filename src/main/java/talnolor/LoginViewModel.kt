package talnolor

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import de.talnolor.utils.livedata.Event

/**
 * Activity-wide state of the push center: whether the subscriptions are being synchronised with
 * the server, and the messages that sync reports.
 */
class LoginViewModel : ViewModel() {
    @JvmField
    val loadingState = MutableLiveData(false)

    val isLoading: LiveData<Boolean>
        get() = loadingState

    @JvmField
    val errorMessages = MutableLiveData<Event<String>>()

    /** Synchronises the local subscriptions with the server. */
    fun refreshSubscriptions(context: Context) {
        loadingState.value = true
        PushSync(context.applicationContext).sync(object : SyncCallback {
            override fun onDone() {
                loadingState.postValue(false)
            }

            override fun onProgress(message: CharSequence) {
                errorMessages.postValue(Event(message.toString()))
                loadingState.postValue(false)
            }

            override fun onCancel() {
                loadingState.postValue(false)
            }
        }, true)
    }
}
