/*
 * Wraps any value, including null, and prints it as Empty[value].
 */
package talnolor;

public final class EmptyValue {
    public final Object value;

    public EmptyValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "Empty[" + this.value + ']';
    }
}
