/*
 * Stores one immutable flag; the second constructor ignores its int argument.
 */
package talnolor;

/**
 * Holds a single enabled flag.
 */
public final class Toggle {
    public final boolean enabled;

    public Toggle(boolean enabled) {
        this.enabled = enabled;
    }

    public Toggle(boolean enabled, int unused) {
        this.enabled = enabled;
    }
}
