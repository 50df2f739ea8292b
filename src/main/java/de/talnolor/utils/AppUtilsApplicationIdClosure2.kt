package de.talnolor.utils

internal object AppUtilsApplicationIdClosure2 : () -> String {
    override fun invoke(): String {
        // Returns an empty string when BuildConfig, the field or a String value is missing, so
        // callers never get null.
        return tryGetValue(tryGetField(tryGetClass("de.talnolor.android.BuildConfig") ?: return "", "APPLICATION_ID") ?: return "", null) as? String ?: ""
    }
}
