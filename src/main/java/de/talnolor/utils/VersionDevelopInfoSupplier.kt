/*
 * Reads the BUILD_DEVELOP_INFO string from BuildConfig by reflection, returning "" if it is
 * unavailable.
 */
package de.talnolor.utils

internal object VersionDevelopInfoSupplier : () -> String {
    override fun invoke(): String {
        return ((tryGetClass("de.talnolor.android.BuildConfig") ?: return "").tryGetField("BUILD_DEVELOP_INFO") ?: return "").tryGetValue(null) as? String ?: ""
    }
}
