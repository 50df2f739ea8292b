package talnolor

import androidx.lifecycle.MutableLiveData

/**
 * The values of the user profile form: the picked [gender] (the key of the picked entry) and how
 * many steps of the form are done ([completedSteps], never goes backwards).
 */
interface ProfileViewModel {
    val gender: MutableLiveData<Int>
    val completedSteps: ValueLiveData<Int>
}
