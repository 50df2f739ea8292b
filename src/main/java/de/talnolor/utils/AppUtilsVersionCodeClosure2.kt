package de.talnolor.utils

internal object AppUtilsVersionCodeClosure2 : () -> Int {
    override fun invoke(): Int {
        // Returns 0 when BuildConfig, the field or an Int value is missing.
        return tryGetValue(tryGetField(tryGetClass("de.talnolor.android.BuildConfig") ?: return 0, "TALNOLOR_VERSION_CODE") ?: return 0, null) as? Int ?: 0
    }
}
