package talnolor;

import java.util.List;

/**
 * A message list that groups further message lists as its children.
 */
public interface MessageHolder extends MessageList {


    /**
     * Returns the children of this holder.
     *
     * @return list of {@link MessageList} objects
     */
    List<? extends MessageList> getChildren();

}
