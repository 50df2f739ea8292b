/*
 * Pairs a connection with a group id and optional, nullable search details.
 */
package talnolor

class ConnectionGroup(val connection: Connection, val groupId: String, val details: ConnectionSearchResult?)
