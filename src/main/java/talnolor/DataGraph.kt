/*
 * Serializable graph record with an id, an index, an optional name and a list of sub-graphs, each
 * field under an explicit serial name.
 */
package talnolor

import kotlinx.serialization.Serializable

@Serializable
@kotlinx.serialization.SerialName("de.talnolor.data.DataGraph")
class DataGraph(
    @kotlinx.serialization.SerialName("id")
    val id: String,
    @kotlinx.serialization.SerialName("index")
    val index: Int,
    @kotlinx.serialization.SerialName("name")
    val name: String?,
    @kotlinx.serialization.SerialName("subGraphs")
    val subGraphs: List<DataSubGraph>
)
