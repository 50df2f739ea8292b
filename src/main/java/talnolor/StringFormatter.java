package talnolor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.talnolor.hci.model.HCISubscrChannelOptionType;

/**
 * Push channel option types by index and name, and inflating a view into its parent.
 */
public final class StringFormatter {
    private StringFormatter() {
    }

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
    }

    /** The server's name of the option type with this index. */
    public static String nameOf(int optionType) {
        return HCISubscrChannelOptionType.values()[optionType].name();
    }

    /** The index of the option type with this server name. */
    public static int parseOptionType(String name) {
        return HCISubscrChannelOptionType.valueOf(name).ordinal();
    }
}
