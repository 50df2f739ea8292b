/*
 * Likewise reruns the settings-screen computation whenever its source emits; the value is not
 * used.
 */
package de.talnolor.map.viewmodel

internal class SettingsTriggerSecond(val trigger: SettingsScreenEnabledComputation): (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        trigger()
    }
}
