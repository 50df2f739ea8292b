package talnolor

/**
 * Immutable row data. Only id and downloaded are required; name and duration may be null.
 */
class ItemDescriptor(val id: String, val name: String?, val duration: String?, val downloaded: Boolean)
