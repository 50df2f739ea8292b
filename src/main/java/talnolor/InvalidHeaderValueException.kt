/*
 * Builds error messages for headers the engine controls, or for an illegal character at a given
 * index in a header value.
 */
package talnolor

class InvalidHeaderValueException : IllegalArgumentException {
    constructor(header: String) : super("Header(s) $header are controlled by the engine " + "and cannot be set explicitly")

    constructor(headerValue: String, index: Int) : super(buildString {
        append("Header value '")
        append(headerValue)
        append("' contains illegal character '")
        append(headerValue[index])
        append("' (code ")
        // Reports only the low eight bits of the character's code.
        append(headerValue[index].code and 0xff)
        append(')')
    }
    )
}
