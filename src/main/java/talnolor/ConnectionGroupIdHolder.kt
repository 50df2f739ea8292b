package talnolor

/**
 * Only mainId is required; title defaults to null and children to empty.
 */
class ConnectionGroupIdHolder(
    val mainId: String,
    val title: String? = null,
    val children: List<ItemDescriptor> = emptyList()
)
