/*
 * Yields the text after the first '#' of the URL string, or an empty string if there is none.
 */
package talnolor

class UrlFragmentLambda(val url: ParsedUrl) : () -> String {

    override fun invoke(): String {
        // indexOf's -1 becomes 0; for "a#b" it becomes 2, giving "b".
        val fragmentIndex = url.urlString.indexOf('#') + 1
        return if (fragmentIndex == 0) {
            ""
        } else {
            url.urlString.substring(fragmentIndex)
        }
    }
}
