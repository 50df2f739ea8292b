/*
 * Immutable holder wrapping a single float value, set at construction.
 */
package talnolor;

public final class FloatHolder {

    public final float value;

    public FloatHolder(float value) {
        this.value = value;
    }

}
