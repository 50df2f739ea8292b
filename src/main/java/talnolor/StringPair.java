/*
 * Holds two mutable strings, first and second, set by the constructor.
 */
package talnolor;

public final class StringPair {

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String first;
    public String second;
}
