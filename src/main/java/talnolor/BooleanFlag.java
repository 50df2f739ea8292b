/*
 * Immutable holder for one boolean; the second constructor discards its int argument.
 */
package talnolor;

public final class BooleanFlag {

    public final boolean value;

    public BooleanFlag(boolean value) {
        this.value = value;
    }

    public BooleanFlag(boolean value, int ignored) {
        this.value = value;
    }

}
