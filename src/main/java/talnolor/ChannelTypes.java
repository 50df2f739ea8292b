package talnolor;

import de.talnolor.hci.model.HCISubscrChannelType;

/**
 * Push channel types: stored as the index of the server's channel type and written by its name.
 */
public final class ChannelTypes {
    private ChannelTypes() {
    }

    public static String typeName(int type) {
        return HCISubscrChannelType.values()[type].name();
    }

    public static int typeOf(String name) {
        return HCISubscrChannelType.valueOf(name).ordinal();
    }
}
