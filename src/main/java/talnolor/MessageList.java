/*
 * Gives indexed access to a counted list of messages.
 */
package talnolor;

public interface MessageList {
    public int getMessageCount();
    public Message getMessage(int index);
}
