/*
 * Unlike the other BuildConfig readers, this throws IllegalStateException instead of returning ""
 * when HCI_VERSION cannot be read.
 */
package de.talnolor.utils

internal object HciVersionSupplier : () -> String {
    override fun invoke(): String {
        return ((tryGetClass("de.talnolor.android.BuildConfig") ?: error("Unknown HCI version")).tryGetField("HCI_VERSION") ?: error("Unknown HCI version")).tryGetValue(null) as? String ?: error("Unknown HCI version")
    }
}
