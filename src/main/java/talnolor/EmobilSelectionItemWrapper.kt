package talnolor

/**
 * One choice of a list of eMobil selection items (e.g. a return place): the shown [content], the
 * [id] the item's view gets (its position in the list) and whether it starts [checked].
 */
data class EmobilSelectionItemWrapper(
    val content: String,
    val id: Int,
    val checked: Boolean,
)
