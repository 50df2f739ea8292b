/*
 * Observer that reruns the location-search computation and ignores the value it receives.
 */
package de.talnolor.map.viewmodel

internal class LiveDataTriggerFirst(val trigger: LocationSearchEnabledComputation): (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        trigger()
    }
}
