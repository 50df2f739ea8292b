/*
 * Small string-building and check helpers; ConnectionTexts builds its text parts through
 * newStringBuilder.
 */
package talnolor;

public final class StringBuilderFactory {
    public static int combineHash(String text, int addend, int multiplier) {
        // Example: a hash of 10 with addend=1 and multiplier=31 gives 341.
        return (text.hashCode() + addend) * multiplier;
    }

    public static StringBuilder newStringBuilder(String text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder buildString(String prefix, int number, String suffix) {
        return new StringBuilder().append(prefix).append(number).append(suffix);
    }

    public static void requireNull(Object value) {
        if (value != null) {
            // Any non-null value throws a ClassCastException, so only null passes this check.
            throw new ClassCastException();
        }
    }
}
