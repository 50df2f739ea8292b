/*
 * Reads the APPLICATION_ID string from BuildConfig by reflection, returning "" if the class, field
 * or String value is missing.
 */
package de.talnolor.utils

internal object ApplicationIdSupplier : () -> String {
    override fun invoke(): String {
        return ((tryGetClass("de.talnolor.android.BuildConfig") ?: return "").tryGetField("APPLICATION_ID") ?: return "").tryGetValue(null) as? String ?: ""
    }
}
