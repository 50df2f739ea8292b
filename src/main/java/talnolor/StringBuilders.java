/*
 * Each method returns a new StringBuilder already holding its arguments in the given order, for
 * the caller to append more.
 */
package talnolor;

/**
 * Starts string builders with their first parts.
 */
public final class StringBuilders {
    private StringBuilders() {
    }

    public static StringBuilder create(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder startBuilder(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    /**
     * The number is written in decimal: ("n=", 5, ";") holds "n=5;".
     */
    public static StringBuilder of(String first, int number, String last) {
        return new StringBuilder(first).append(number).append(last);
    }
}
