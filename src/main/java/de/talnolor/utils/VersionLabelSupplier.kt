/*
 * Reads the BUILD_VERSION_LABEL string from BuildConfig by reflection, returning "" if it is
 * unavailable.
 */
package de.talnolor.utils

internal object VersionLabelSupplier : () -> String {
    override fun invoke(): String {
        return ((tryGetClass("de.talnolor.android.BuildConfig") ?: return "").tryGetField("BUILD_VERSION_LABEL") ?: return "").tryGetValue(null) as? String ?: ""
    }
}
