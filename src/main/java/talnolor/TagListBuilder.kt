package talnolor

/**
 * Builds filter values out of tag lists.
 */
object TagListBuilder {
    /** The meta tags as one filter value, separated by '|' ("" for none). */
    @JvmStatic
    fun buildFromMetaTagList(tags: List<String>?): String = tags?.joinToString("|") ?: ""

    /** The text followed by the number, e.g. for messages naming an id. */
    @JvmStatic
    fun concat(text: String, value: Int): String = text + value
}
