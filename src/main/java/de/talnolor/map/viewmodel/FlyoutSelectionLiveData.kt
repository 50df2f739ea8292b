/*
 * Flyout selection holder that uses the model's default in place of null and ignores any update
 * whose provider matches the current one.
 */
package de.talnolor.map.viewmodel

import talnolor.FlyoutSelection
import talnolor.MutableLiveData

class FlyoutSelectionLiveData(private val model: MapViewModel) : MutableLiveData<FlyoutSelection>() {
    override fun setValue(selection: FlyoutSelection?) {
        val newSelection = selection ?: model.defaultFlyoutSelection
        val provider = newSelection?.provider
        if (provider != value?.provider) {
            super.setValue(newSelection)
        }
    }
}
