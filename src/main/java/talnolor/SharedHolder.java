/*
 * Holds one StateHolder2, created when this class is first loaded and shared by every caller that
 * reads the field.
 */
package talnolor;

public final class SharedHolder {
    public static final StateHolder2 sharedInstance = new StateHolder2();
}
