/*
 * Runs a given action once, on the first ON_RESUME event, and then unregisters itself from the
 * flyout's lifecycle registry.
 */
package de.talnolor.map.screen

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import de.talnolor.maps.flyout.FlyoutProvider

internal class MapScreenFlyoutObserver(private val action: () -> Unit, private val flyout: FlyoutProvider) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if(event == Lifecycle.Event.ON_RESUME) {
            action()
            // Removing itself after the action means a later resume does not run it again.
            flyout.lifecycleRegistry.removeObserver(this)
        }
    }
}
