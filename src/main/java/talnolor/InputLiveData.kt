package talnolor

import androidx.lifecycle.MutableLiveData

/**
 * A live value that keeps its own copy of every value set, made by [copy], so later changes to the
 * object handed in do not show through.
 */
class InputLiveData<T>(initial: T, private val copy: (T) -> T) : MutableLiveData<T>(copy(initial)) {

    override fun setValue(value: T) {
        super.setValue(copy(value))
    }

    /** Sets the input (stored as a copy). */
    fun setInput(input: T) {
        setValue(input)
    }

    override fun postValue(value: T) {
        super.postValue(copy(value))
    }
}
