package de.talnolor.utils

internal object AppUtilsFlavorClosure2 : () -> String {
    override fun invoke(): String {
        // Returns an empty string when BuildConfig, the field or a String value is missing.
        return tryGetValue(tryGetField(tryGetClass("de.talnolor.android.BuildConfig") ?: return "", "FLAVOR") ?: return "", null) as? String ?: ""
    }
}
