/*
 * Network map group with a fixed name and a changeable description; both may be null.
 */
package talnolor

data class ServerInfoNetworkMapGroup(val name: String?, var description: String?) {
}
