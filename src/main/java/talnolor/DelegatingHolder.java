/*
 * A HolderBase that only keeps the Delegate it is given.
 */
package talnolor;

public final class DelegatingHolder extends HolderBase {

    public final Delegate delegate;

    public DelegatingHolder(Delegate delegate) {
        super();
        this.delegate = delegate;

    }

}
