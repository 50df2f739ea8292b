/*
 * Rejects header names and values that contain forbidden characters, throwing with the index of
 * the first bad one; newBuilder wraps the held headers.
 */
package talnolor

class HttpHeaderValidator(capacity: Int = 0) : AbstractHeaderValidator(8) {

    fun newBuilder(): Headers {
        return Headers(headers)
    }

    override fun validateName(name: String) {
        for (i in name.indices) {
            val c = name[i]
            // Fails on control characters, space, DEL or a separator; for example, "Content Type"
            // fails at index 7.
            if (c <= '\u0020' || c == '\u007f' || "\"(),/:;<=>?@[\\]{}".contains(c)) {
                throw InvalidHeaderNameException(name, i)
            }
        }
    }

    override fun validateValue(value: String) {
        for (i in value.indices) {
            val c = value[i]
            // Tab and space pass, but other control characters and DEL do not.
            if ((c < '\u0020' && c != '\t') || c == '\u007f') {
                throw InvalidHeaderValueException(value, i)
            }
        }
    }
}
