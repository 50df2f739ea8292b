/*
 * Mutable pair of two strings with public key and value fields, either of which may be null.
 */
package talnolor;

public final class StringPair2 {

    public String key;

    public String value;

    public StringPair2(String key, String val) {
        this.key = key;
        this.value = val;
    }
}
