package talnolor;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel of the push server that subscriptions send their messages to: this device's address,
 * the subscription types it takes and its options.
 */
public interface PushChannel {

    /** The subscription types a channel can take, named as the server names them. */
    enum SubscriptionType {
        CON, INTVL, JNY, RSS, STAT
    }

    /** A channel option: its type (see {@link StringFormatter#nameOf(int)}) and value. */
    final class Option {
        public final int type;
        public final String value;

        public Option(int type, String value) {
            this.type = type;
            this.value = value;
        }

        /** The option as one string, "type:value", as {@link #fromKey(String)} reads it. */
        public String getKey() {
            return type + ":" + value;
        }

        public static Option fromKey(String key) {
            int separator = key.indexOf(':');
            return new Option(Integer.parseInt(key.substring(0, separator)), key.substring(separator + 1));
        }
    }

    String getId();

    String getName();

    String getAddress();

    void setAddress(String address);

    boolean isActive();

    void setActive(boolean active);

    int getType();

    ArrayList<SubscriptionType> getSubscriptionTypes();

    void setSubscriptionTypes(ArrayList<SubscriptionType> list);

    String getLanguage();

    void setLanguage(String language);

    ArrayList<Option> getOptions();

    void setOptions(List<Option> list);
}
