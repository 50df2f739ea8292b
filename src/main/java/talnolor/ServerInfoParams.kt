package talnolor

/**
 * What a server info request asks the server for; sent by [TalnolorServerInfoRequest.configure].
 */
class ServerInfoParams {
    /** The keys of the server properties to fetch. */
    val properties: MutableList<String> = ArrayList()
    var contentStyleTpl = false
    var regions = false
    var conGroups = false
    var eventGroups = false
    var mapLayerConfig = false
    var networkMaps = false
    var clientFilter = false
}
