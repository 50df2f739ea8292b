package talnolor;

public final class StringBuilderFactory {
    public static int combineHash(String str, int i, int i2) {
        // Example: a hash of 10 with i=1 and i2=31 gives 341.
        return (str.hashCode() + i) * i2;
    }

    public static StringBuilder newStringBuilder(String str) {
        return new StringBuilder().append(str);
    }

    public static StringBuilder buildString(String str, int i, String str2) {
        return new StringBuilder().append(str).append(i).append(str2);
    }

    public static void requireNull(Object obj) {
        // Throws when given any non-null object.
        if (obj != null) {
            throw new ClassCastException();
        }
    }
}
