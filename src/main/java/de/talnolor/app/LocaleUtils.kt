package de.talnolor.app

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.ConfigurationCompat
import androidx.core.os.LocaleListCompat
import java.util.Locale

/**
 * Keeps the app's locale in line with the language chosen for the app (per-app language) or,
 * without such a choice, with the system languages.
 */
object LocaleUtils {

    /** The system's languages as last reported by a configuration. */
    private var systemLanguages: LocaleListCompat = LocaleListCompat.getEmptyLocaleList()

    /** Remembers the system languages of [configuration]. */
    @JvmStatic
    fun initSystemLanguages(configuration: Configuration) {
        systemLanguages = ConfigurationCompat.getLocales(configuration)
    }

    /**
     * Applies the app language to the default locale and returns a context whose resources use
     * it; without an app language (or when it is already in effect) [context] is returned as is.
     */
    @JvmStatic
    fun setupLocale(context: Context): Context {
        val appLanguages = AppCompatDelegate.getApplicationLocales()
        val locales = if (!appLanguages.isEmpty) appLanguages else systemLanguages
        val locale: Locale = locales[0] ?: return context
        Locale.setDefault(locale)
        val current = ConfigurationCompat.getLocales(context.resources.configuration)[0]
        if (current == locale) return context
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }
}
