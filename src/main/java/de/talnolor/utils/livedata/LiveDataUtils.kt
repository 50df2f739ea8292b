/*
 * Combines two or three LiveData sources into one derived LiveData through a MediatorLiveData,
 * recomputing the mapped value whenever any source emits, and adds Boolean and/or helpers built on
 * that plus a null-filtering observe.
 */
package de.talnolor.utils.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData as AppLiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

/**
 * A source that has not emitted yet reads as null, and null == true is false, so true and
 * not-yet-emitted gives false.
 */
infix fun LiveData<out Boolean>.and(other: LiveData<out Boolean>) =
    multiMapLiveData(this, other) { t, u -> t == true && u == true }

fun LiveData<out Boolean>.or(other: LiveData<out Boolean>) =
    multiMapLiveData(this, other) { t, u -> t == true || u == true }

fun <T1, T2, R> multiMapLiveData(
    source1: LiveData<out T1>,
    source2: LiveData<out T2>,
    map: (T1, T2) -> R
): LiveData<R> {
    val mediator: AppLiveData<R> = AppLiveData()
    // The emitting source supplies its new value, while the other source's current value is read
    // with an unchecked cast and is null until that source has emitted once.
    mediator.addSource(source1) {
        mediator.value = map(
            it,
            source2.value as T2
        )
    }
    mediator.addSource(source2) {
        mediator.value = map(
            source1.value as T1,
            it
        )
    }
    return mediator
}

fun <T1, T2, T3, R> multiMapLiveData(
    source1: LiveData<out T1>,
    source2: LiveData<out T2>,
    source3: LiveData<out T3>,
    map: (T1, T2, T3) -> R
): LiveData<R> {
    val mediator: AppLiveData<R> = AppLiveData()
    mediator.addSource(source1) {
        mediator.value = map(
            it,
            source2.value as T2,
            source3.value as T3
        )
    }
    mediator.addSource(source2) {
        mediator.value = map(
            source1.value as T1,
            it,
            source3.value as T3
        )
    }
    mediator.addSource(source3) {
        mediator.value = map(
            source1.value as T1,
            source2.value as T2,
            it
        )
    }
    return mediator
}

/**
 * Null values are dropped, so the observer only ever receives non-null values.
 */
fun <T : Any> LiveData<out T?>.observeNonNull(lifecycleOwner: LifecycleOwner, observer: Observer<T>) = observe(
    lifecycleOwner,
    Observer { v: T? -> v?.let(observer::onChanged) })
