package talnolor

/**
 * Immutable row data of a member group. Only id and autoSend are required; iconName and displayName may be null.
 */
class ItemDescriptor(val id: String, val iconName: String?, val displayName: String?, val autoSend: Boolean)
