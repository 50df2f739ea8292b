package talnolor;

import android.content.Context;
import android.text.SpannableStringBuilder;

import java.util.ArrayList;

/**
 * The messages of a message list that a container of the message mapping shows as icons, with the icons and their
 * spoken description made from them by the subclass.
 */
public abstract class MessageIconMapper<T extends MessageList> {
    public final Context context;
    public final ArrayList<Message> messages;

    public MessageIconMapper(Context context, MessageRepository repository, T messages) {
        this.context = context;
        this.messages = new Builder(repository).map(messages);
    }

    public abstract SpannableStringBuilder getDescription();

    public abstract ArrayList getIconResIds();

    /**
     * Picks the messages shown as icons.
     */
    public static final class Builder {
        private final MessageRepository repository;

        public Builder(MessageRepository repository) {
            this.repository = repository;
        }

        /**
         * The messages of the list whose tag in the container is shown as an icon, in the order of the list; none
         * without a container or a list.
         */
        public ArrayList<Message> map(MessageList list) {
            ArrayList<Message> result = new ArrayList<>();
            if (repository == null || list == null) {
                return result;
            }
            for (int i = 0; i < list.getMessageCount(); i++) {
                Message message = list.getMessage(i);
                if (message == null) {
                    continue;
                }
                NameIndexPair tag = repository.findGroup(message);
                if (tag != null && tag.index == MessageMappingRegistry.MAPPING_ICON) {
                    result.add(message);
                }
            }
            return result;
        }
    }
}
