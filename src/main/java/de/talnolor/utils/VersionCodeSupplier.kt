/*
 * Reads TALNOLOR_VERSION_CODE from BuildConfig, returning 0 if it is missing or not an Int.
 */
package de.talnolor.utils

internal object VersionCodeSupplier : () -> Int {
    override fun invoke(): Int {
        return ((tryGetClass("de.talnolor.android.BuildConfig") ?: return 0).tryGetField("TALNOLOR_VERSION_CODE") ?: return 0).tryGetValue(null) as? Int ?: 0
    }
}
