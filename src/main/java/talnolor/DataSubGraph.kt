/*
 * Serializable subgraph record holding an id, an index, an optional name, its views and a group
 * index, each under a same-named serial key.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class DataSubGraph(
        @SerialName("id") val id: String,
        @SerialName("index") val index: Int,
        @SerialName("name") val name: String?,
        @SerialName("views") val views: List<DataView>,
        @SerialName("groupIndex") val groupIndex: Int,
)
