/*
 * Returns the URL text between the first '?' and the next '#' or the end, e.g. "a?b#c" gives "b";
 * without '?' it returns "".
 */
package talnolor

class UrlQueryExtractor(private val url: ParsedUrl) : () -> String {
    override fun invoke(): String {
        val begin = url.text.indexOf('?') + 1
        if (begin == 0) return ""

        val end = url.text.indexOf('#', begin)
        return if (end == -1) {
            url.text.substring(begin)
        } else {
            url.text.substring(begin, end)
        }
    }
}
