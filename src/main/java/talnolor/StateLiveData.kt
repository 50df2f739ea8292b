package talnolor

import androidx.lifecycle.MutableLiveData

/**
 * A live value that holds a state: it starts empty or with [value] and can be set from the owner.
 */
open class StateLiveData<T> : MutableLiveData<T> {
    constructor() : super()

    constructor(value: T) : super(value)
}
