/*
 * A CapBase built with the fixed arguments 0, null and null, which prints as "[ButtCap]".
 */
package talnolor;

public final class ButtLineCap extends CapBase {
    public ButtLineCap() {
        super(0, null, null);
    }

    @Override
    public final String toString() {
        return "[ButtCap]";
    }
}
