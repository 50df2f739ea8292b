/*
 * Joins text and an int into one String: ("id", 7) gives "id7".
 */
package talnolor;

public final class StringIntConcat {

    private StringIntConcat() {
    }

    public static String concat(String text, int value) {
        return text + value;
    }
}
