/*
 * Map selection holder that also raises the model's flyout-dismissed flag when the selection
 * changes to null.
 */
package de.talnolor.map.viewmodel

import talnolor.MapSelection
import talnolor.MutableLiveData

// Sets the value only if it actually changed
class ChangeOnlyLiveData(private val model: MapViewModel) : MutableLiveData<MapSelection?>() {
    override fun setValue(value: MapSelection?) {
        if (value != getValue()) {
            // The flag is set before observers receive the null selection.
            if (value == null) {
                model.flyoutDismissed.value = true
            }
            super.setValue(value)
        }
    }
}
