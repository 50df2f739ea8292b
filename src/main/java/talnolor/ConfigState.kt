/*
 * Copies each configuration value and the module out of a ConfiguredFormat once, at construction.
 * Later assignments change only this object and never the format it came from. Changes to the
 * format after construction are not seen here.
 */
package talnolor

/**
 * Mutable copy of the configuration values and the module of a [ConfiguredFormat].
 */
class ConfigState(json: ConfiguredFormat) {
    var enabled: Boolean = json.configuration.enabled
    var showTariffs: Boolean = json.configuration.showTariffs
    var showConnections: Boolean = json.configuration.showConnections
    var showMap: Boolean = json.configuration.showMap
    var showDetails: Boolean = json.configuration.showDetails
    var allowBooking: Boolean = json.configuration.allowBooking
    var label: String? = json.configuration.label
    var showPrices: Boolean = json.configuration.showPrices
    var showLinks: Boolean = json.configuration.showLinks
    var title: String? = json.configuration.title
    var showNotes: Boolean = json.configuration.showNotes
    var showTimes: Boolean = json.configuration.showTimes
    var module: FormatModule? = json.module
}
