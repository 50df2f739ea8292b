package de.talnolor.utils

internal object AppUtilsIsLibraryClosure2 : () -> Boolean {
    override fun invoke(): Boolean {
        // Treated as a library build when BuildConfig has no APPLICATION_ID field.
        return !hasBuildConfigField("APPLICATION_ID")
    }
}
