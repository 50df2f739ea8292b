/*
 * Lowercase hexadecimal digits, where index n holds the character for value n (0 to 15).
 */
package talnolor;

public final class HexDigits {
    public static final char[] hexDigits = "0123456789abcdef".toCharArray();
}
