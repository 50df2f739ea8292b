package de.talnolor.utils

internal object AppUtilsVersionLabelClosure2 : () -> String {
    override fun invoke(): String {
        // Returns an empty string when BuildConfig, the field or a String value is missing.
        return tryGetValue(tryGetField(tryGetClass("de.talnolor.android.BuildConfig") ?: return "", "BUILD_VERSION_LABEL") ?: return "", null) as? String ?: ""
    }
}
