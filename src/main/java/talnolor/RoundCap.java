/*
 * LineCap built with type code 2 and both remaining arguments null; toString prints [RoundCap].
 */
package talnolor;

public final class RoundCap extends LineCap {
    public RoundCap() {
        super(2, null, null);
    }

    @Override
    public String toString() {
        return "[RoundCap]";
    }
}
