package de.talnolor.utils

import android.content.Context
import android.os.Bundle
import talnolor.ConfigProvider
import androidx.lifecycle.LifecycleOwner
import talnolor.LocationPicker
import talnolor.Navigation
import talnolor.ServiceRegistry

/**
 * Builds the location search through the shared service locator and registers it under the same
 * key that key returns, so the two strings must stay equal.
 */
class LocationSearchProvider(
    private val viewNavigation: Navigation,
    private val lifecycleOwner: LifecycleOwner
) : ConfigProvider<LocationPicker> {
    override suspend fun getValue(
        context: Context?,
        bundle: Bundle?
    ): LocationPicker {
        // context and bundle are ignored.
        return ServiceRegistry.callbackResult!!.createRequestHandler(viewNavigation, lifecycleOwner, "HAF.KEY_LOCATION_SEARCH_PROVIDER")
    }

    override val key: String
        get() = "HAF.KEY_LOCATION_SEARCH_PROVIDER"
}
