package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Whether the user has confirmed a step of an onboarding ([IntroStepScreen], [FinalStepScreen]). */
class StepViewModel : ViewModel() {
    private val confirmedData = MutableLiveData(false)
    val confirmed: LiveData<Boolean> = confirmedData

    fun confirm() {
        confirmedData.value = true
    }
}
