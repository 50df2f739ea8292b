/*
 * Checks that XmlBasedMenuFactory, built from a context and a menu type string, reports the
 * provider class name for the drawer and bottom-navigation types. A type with no provider fails
 * with ConfigParseException already in the constructor.
 */
package de.talnolor.app.menu.factory

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Navigation menu job: the drawer and bottom bar providers named by res/xml/factory_navigation. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class XmlBasedMenuFactoryTest {

    /**
     * A plain Application, not the app's own, so the factory runs without the app's start-up.
     */
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun eachMenuTypeFindsItsProvider() {
        // Compared as a fully qualified string, so moving or renaming a provider class breaks
        // this.
        assertEquals("de.talnolor.app.menu.TalnolorDrawerProvider",
            XmlBasedMenuFactory(context, XmlBasedMenuFactory.TYPE_DRAWER).providerClassName)
        assertEquals("de.talnolor.app.menu.TalnolorBottomNavigationProvider",
            XmlBasedMenuFactory(context, XmlBasedMenuFactory.TYPE_BOTTOM_NAVIGATION).providerClassName)
    }

    @Test
    fun aTypeWithoutProviderFails() {
        // No property is read: the exception must come from the constructor itself.
        assertThrows(XmlBasedMenuFactory.ConfigParseException::class.java) { XmlBasedMenuFactory(context, "tabs") }
    }
}
