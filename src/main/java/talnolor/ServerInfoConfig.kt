package talnolor

/**
 * What the server info request at the app's start ([ServerInfoTask]) asks for: the server properties
 * named in [keys], and which configurations; [reload] when the cached configuration files were dropped.
 */
class ServerInfoConfig {
    var reload = false
    val keys: MutableList<String> = ArrayList()
    var eventCategories = false
    var mapLayers = false
    var productFilters = false
    var serverInfoLevels = false
    var navigation = false
}
