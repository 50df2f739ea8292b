package talnolor

import androidx.lifecycle.MutableLiveData

/** A LiveData that holds [value] from the start. */
class ValueLiveData<T>(value: T) : MutableLiveData<T>(value) {

    /** Set from the start, so never null for a non-null [T]. */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(): T = super.getValue() as T
}
