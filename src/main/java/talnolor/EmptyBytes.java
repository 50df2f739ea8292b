/*
 * Holds one shared zero-length byte array to reuse wherever an empty array is needed.
 */
package talnolor;

public final class EmptyBytes {
    public static final byte[] EMPTY_BYTES = new byte[0];
}
