package de.talnolor.utils

import android.content.Context
import android.os.Bundle
import talnolor.ConfigProvider
import androidx.lifecycle.LifecycleOwner
import talnolor.LocationSearchFactory
import talnolor.LocationSearchResult
import talnolor.Navigation
import talnolor.ServiceLocator

/**
 * Builds the location search through the shared service locator and registers it under the same
 * key that key returns, so the two strings must stay equal.
 */
class LocationSearchProvider(
    private val viewNavigation: Navigation,
    private val lifecycleOwner: LifecycleOwner
) : ConfigProvider<LocationSearchResult> {
    override suspend fun getValue(
        context: Context?,
        bundle: Bundle?
    ): LocationSearchResult {
        // The cast fails with ClassCastException if the located instance is not a
        // LocationSearchFactory; context and bundle are ignored.
        return (ServiceLocator as LocationSearchFactory).createLocationSearch(viewNavigation, lifecycleOwner, "HAF.KEY_LOCATION_SEARCH_PROVIDER")
    }

    override val key: String
        get() = "HAF.KEY_LOCATION_SEARCH_PROVIDER"
}
