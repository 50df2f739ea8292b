/*
 * Signals use of a channel after it was closed, as an IllegalStateException.
 */
package talnolor;

public final class ChannelClosedException extends IllegalStateException {
    public ChannelClosedException() {
        super("Channel was closed");
    }
}
