/*
 * Narrows the parent filter's message list to at most its first entry, returning an empty list
 * when the parent yields none.
 */
package talnolor;

import java.util.ArrayList;

public final class FirstResultFilter extends NavigationMessageFilter {

    public FirstResultFilter(MessageRepository repository) {
        super(repository);
    }

    @Override
    public final synchronized ArrayList<MessageEntry> buildItems(MessageList messageLists) {
        ArrayList<MessageEntry> messages = super.buildItems(messageLists);
        ArrayList<MessageEntry> filteredMessages = new ArrayList<>();
        if (!messages.isEmpty()) {
            filteredMessages.add((MessageEntry) messages.get(0));
        }
        return filteredMessages;
    }

}
