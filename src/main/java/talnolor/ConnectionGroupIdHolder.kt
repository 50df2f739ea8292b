package talnolor

/**
 * Only groupId is required; title defaults to null and members to empty.
 */
class ConnectionGroupIdHolder(
    val groupId: String,
    val title: String? = null,
    val members: List<ItemDescriptor> = emptyList()
)
