package de.talnolor.utils

internal object AppUtilsVersionBuildYearClosure2 : () -> String {
    override fun invoke(): String {
        // Returns an empty string when BuildConfig, the field or a String value is missing.
        return tryGetValue(tryGetField(tryGetClass("de.talnolor.android.BuildConfig") ?: return "", "BUILD_YEAR") ?: return "", null) as? String ?: ""
    }
}
