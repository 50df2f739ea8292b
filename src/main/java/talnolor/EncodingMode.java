package talnolor;

/**
 * How an argument is encoded.
 */
public enum EncodingMode {
    /**
     * no encoding at all
     */
    RAW,
    /**
     * add double quotation marks around the argument
     */
    DQUOTES,
    /**
     * URI encoding of the argument
     */
    URI_ENCODING,
    /**
     * base64 encoding of the argument
     */
    BASE64_ENCODING
}
