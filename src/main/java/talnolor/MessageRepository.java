package talnolor;

import java.util.ArrayList;

/**
 * One container of the message mapping resource: the message tags it shows, in their order, each with the format
 * (index) its messages are shown in.
 */
public final class MessageRepository {
    /** The format of a message that no tag of the container maps. */
    private static final int FORMAT_NONE = 5;

    public final String name;
    public final ArrayList<NameIndexPair> tags = new ArrayList<>();

    public MessageRepository(String name) {
        this.name = name;
    }

    /**
     * The first tag of this container that the message carries, or null when it carries none.
     */
    public final NameIndexPair findGroup(Message message) {
        for (NameIndexPair tag : tags) {
            if (message.getTags().contains(tag.name)) {
                return tag;
            }
        }
        return null;
    }

    /**
     * The tag of this container that maps the message; a message no tag maps gets the format none.
     */
    public final NameIndexPair getNameIndex(Message message) {
        NameIndexPair tag = findGroup(message);
        return tag != null ? tag : new NameIndexPair("", FORMAT_NONE);
    }

    /**
     * Builds a container while the mapping resource is read.
     */
    public static final class Builder {
        public final MessageRepository container;
        /** 1 while the name is set, -1 once built, 0 without a name. */
        public int state;

        public Builder(String name) {
            container = new MessageRepository(name);
            state = name != null ? 1 : 0;
        }
    }
}
