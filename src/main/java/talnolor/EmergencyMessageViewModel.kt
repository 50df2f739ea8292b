package talnolor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.utils.isSMSAvailable

/**
 * The message sent by SMS to an emergency contact, and whether this device can send SMS at all.
 */
class EmergencyMessageViewModel(application: Application) : AndroidViewModel(application) {
    /** Body of the SMS; null sends an empty message. */
    val messageText: MutableLiveData<String?> = MutableLiveData()

    val smsEnabled: LiveData<Boolean> = MutableLiveData(application.isSMSAvailable())
}
