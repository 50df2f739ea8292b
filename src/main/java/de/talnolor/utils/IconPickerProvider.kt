/*
 * Supplies the icon picker SessionFactory under a fixed config key. getValue ignores its context
 * and bundle. It builds the factory from the navigation and lifecycle owner given at construction.
 */
package de.talnolor.utils

import android.content.Context
import android.os.Bundle
import talnolor.ConfigProvider
import talnolor.Navigation
import talnolor.ServiceLocator
import talnolor.SessionFactory
import androidx.lifecycle.LifecycleOwner

class IconPickerProvider(
    private val viewNavigation: Navigation,
    private val lifecycleOwner: LifecycleOwner
) :
    ConfigProvider<SessionFactory> {

    /**
     * This key also serves as the request key prefix for the picker's fragment results.
     */
    override val key = "HAF.KEY_ICON_PICKER_PROVIDER"

    override suspend fun getValue(context: Context?, bundle: Bundle?):
            SessionFactory {

        // Fails if the service locator instance has not been initialized yet.
        val serviceLocator = ServiceLocator

        // A new factory is built on every call.
        return IconPickerFactoryImplementation(
            viewNavigation,
            lifecycleOwner,
            key
        )
    }
}
