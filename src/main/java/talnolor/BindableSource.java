/*
 * Abstract holder of a public, mutable Source reference; its nested Listener interface declares no
 * methods.
 */
package talnolor;

public abstract class BindableSource {
    public interface Listener {
    }

    public Source source;
}
