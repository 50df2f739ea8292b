/*
 * Static helpers that each join strings by plain concatenation; as with Java's + operator, a null
 * argument appears as "null" in the result.
 */
package talnolor;

/**
 * String joins used by the date, settings and URL code.
 */
public final class DateStrings {
    private DateStrings() {
    }

    public static String append(String text, String suffix) {
        return text + suffix;
    }

    public static String appendSuffix(String text, String suffix) {
        return text + suffix;
    }

    /**
     * Starts a new builder holding text.
     */
    public static StringBuilder builder(String text) {
        return new StringBuilder().append(text);
    }

    public static String concat(String text, Object value) {
        return text + value;
    }

    public static String join(String text, String suffix) {
        return text + suffix;
    }

    /**
     * Returns text followed by the separator alone.
     */
    public static String joinWith(String text, String separator) {
        return text + separator;
    }
}
