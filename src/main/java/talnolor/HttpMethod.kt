/*
 * Data class around an HTTP method name, so equality compares the string; ALL lists seven methods,
 * reusing the three named constants.
 */
package talnolor

internal data class HttpMethod(
    val value: String,
) {
    companion object {
        val GET: HttpMethod = HttpMethod("GET")
        val POST: HttpMethod = HttpMethod("POST")
        val HEAD: HttpMethod = HttpMethod("HEAD")

        val ALL: List<HttpMethod> = listOf(GET, POST, HttpMethod("PUT"), HttpMethod("PATCH"), HttpMethod("DELETE"), HEAD, HttpMethod("OPTIONS"))
    }
}
