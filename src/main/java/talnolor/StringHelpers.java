package talnolor;

/** Small string helpers shared by the generated string-building code. */
public final class StringHelpers {

    private StringHelpers() {
    }

    /** A new builder that starts with the given text. */
    public static StringBuilder newStringBuilder(String text) {
        return new StringBuilder(text);
    }
}
