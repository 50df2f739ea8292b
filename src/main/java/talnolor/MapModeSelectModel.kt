/*
 * Holds one map mode choice: id, title, preview image as an Int, and a mutable selection flag.
 */
package talnolor

data class MapModeSelectModel(
    val id: String,
    val title: String,
    val previewImage: Int,
    var selected: Boolean
)
