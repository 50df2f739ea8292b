/*
 * Data holder for a network map entry. Every field is a nullable string, except tags, which is a
 * list, and all default to null. Equality, hashCode and copy use every field.
 */
package talnolor

data class ServerInfoNetworkMap(
    var pdfUri: String? = null,
    var group: String? = null,
    var tags: List<String>? = null,
    var thumbnailUri: String? = null,
    var uri: String? = null,
    var zipUri: String? = null,
    var creator: String? = null,
    var hash: String? = null,
    var name: String? = null,
    var validFrom: String? = null,
    var zipSize: String? = null,
    var id: String? = null,
)
