/*
 * Static helpers that join a string with another string or an int into a new String.
 */
package talnolor;

public final class StringConcat {

    private StringConcat() {
    }

    public static String concat(String text, String other) {
        return text + other;
    }

    public static String append(String text, int value) {
        return text + value;
    }
}
