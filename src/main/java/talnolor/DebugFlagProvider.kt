/*
 * Opens the preference store named DEBUG each time it is invoked.
 */
package talnolor

object DebugFlagProvider : () -> ValueStore {
    override fun invoke(): ValueStore = LocationConverter.openPrefsStorage("DEBUG")
}
