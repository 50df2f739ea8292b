/*
 * Signals a URL that failed to parse, keeping its text and the cause.
 */
package talnolor

class UrlParseException constructor(cause: Throwable, urlString: String) :
    IllegalStateException("Fail to parse url: $urlString", cause)
