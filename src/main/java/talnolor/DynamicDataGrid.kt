/*
 * Holds a typed, optionally titled grid of nullable string cells, serialized under a fixed serial
 * name.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("de.talnolor.data.DynamicDataGrid")
class DynamicDataGrid(
    @JvmField val type: String,
    @JvmField val title: String?,
    @JvmField val entries: Array<Array<String?>>,
) {
    /**
     * Builds an empty grid with every cell null; for example, rows 2 and columns 3 give two rows
     * of three null cells.
     */
    constructor(type: String, rows: Int, columns: Int, title: String?) : this(
        type, title, Array(rows) { kotlin.arrayOfNulls<String>(columns) }
    )
}
