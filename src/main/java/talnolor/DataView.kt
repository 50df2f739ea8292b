/*
 * Serializable data view description; toKey joins group, subgroup and index with commas, for
 * example "2,0,5", and sorting uses index alone.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.data.DataView")
class DataView(
    val id: String,
    val index: Int,
    val name: String?,
    val tileUrl: String?,
    val coordType: Int,
    val groupIndex: Int,
    val subGroupIndex: Int
) : Comparable<DataView> {
    fun toKey(): String {
        return "$groupIndex,$subGroupIndex,$index"
    }

    override fun compareTo(other: DataView): Int {
        return index - other.index
    }
}
