/*
 * Pairs the network map groups with the network map plans in one data class.
 */
package talnolor

data class NetworkMapConfigs(
    val groups: ArrayList<ServerInfoNetworkMapGroup>,
    val plans: ArrayList<ServerInfoNetworkMap>
) {
}
