@file:JvmName("EventKt")

package de.talnolor.utils.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

inline fun <T> LiveData<Event<T>>.observeContent(
    lifecycleOwner: LifecycleOwner,
    observer: Observer<in T>
): Observer<Event<T>> {
    // This always uses the default scope, so it shares consumption with every other default-scope
    // observer of the same event.
    val wrappedObserver = Observer<Event<T>> { it?.consume()?.let(observer::onChanged) }
    observe(lifecycleOwner, wrappedObserver)
    return wrappedObserver
}

/**
 * Use this to filter only those events not consumed in the given scope before.
 */
@JvmOverloads
inline fun <T> LiveData<Event<T>>.observeEvent(
    lifecycleOwner: LifecycleOwner,
    scope: String = "",
    observer: Observer<T>
): Observer<Event<T>> {
    val wrappedObserver = Observer<Event<T>> { it?.consume(scope)?.let(observer::onChanged) }
    observe(lifecycleOwner, wrappedObserver)
    return wrappedObserver
}

/**
 * Use this to filter only those events not consumed in the given scope before.
 *
 * This variant listens until a certain constraint is met,
 * for example until a value matching a condition is received.
 */
@JvmOverloads
inline fun <T> LiveData<Event<T>>.observeEventUntil(
    lifecycleOwner: LifecycleOwner,
    scope: String = "",
    crossinline condition: (T) -> Boolean,
    observer: Observer<T>
) {
    observe(lifecycleOwner, object : Observer<Event<T>> {
        override fun onChanged(it: Event<T>) {
            // The observer is told about the value first and is removed only after that, so the
            // value that meets the condition is still delivered.
            it?.consume(scope)?.let { actualValue ->
                observer.onChanged(actualValue)
                if (condition(actualValue)) {
                    // Removing happens inside onChanged, and later events never reach this
                    // wrapper.
                    removeObserver(this)
                }
            }
        }
    })
}

/**
 * Use this to react to the next single event in the given scope; a current value is skipped.
 */
@JvmOverloads
inline fun <T> LiveData<Event<T>>.observeNextEvent(
    lifecycleOwner: LifecycleOwner,
    scope: String = "",
    observer: Observer<T>
) {
    // Marks the current value as consumed in this scope, because observe would otherwise redeliver
    // it right away. This also hides it from other observers that use the same scope.
    value?.consume(scope)
    observe(lifecycleOwner, object : Observer<Event<T>> {
        override fun onChanged(it: Event<T>) {
            it?.consume(scope)?.let { actualValue ->
                removeObserver(this)
                observer.onChanged(actualValue)
            }
        }
    })
}

/**
 * postValue can merge several posts made before the main thread runs into a single delivery, so
 * intermediate events may be lost. setEvent must be called on the main thread.
 */
fun <T> MutableLiveData<Event<T>>.postEvent(payload: T) = postValue(Event(payload))
fun <T> MutableLiveData<Event<T>>.setEvent(payload: T) = setValue(Event(payload))

/**
 * Use this to handle simple events whose actual value is not of interest
 */
fun MutableLiveData<Event<Unit>>.postEvent() = postValue(Event(Unit))

/**
 * Use this to handle simple events whose actual value is not of interest
 */
fun MutableLiveData<Event<Unit>>.setEvent() = setValue(Event(Unit))
