/*
 * Reads the FLAVOR string from BuildConfig by reflection, returning "" if it is unavailable.
 */
package de.talnolor.utils

internal object FlavorSupplier : () -> String {
    override fun invoke(): String {
        return ((tryGetClass("de.talnolor.android.BuildConfig") ?: return "").tryGetField("FLAVOR") ?: return "").tryGetValue(null) as? String ?: ""
    }
}
