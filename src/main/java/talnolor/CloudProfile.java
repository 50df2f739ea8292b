package talnolor;

import java.util.HashMap;

/**
 * The data of one cloud profile: the stored entries by key, as CloudSession loads and saves them under the
 * profile's id.
 */
public final class CloudProfile {
    public final HashMap<String, byte[]> data;

    public CloudProfile(HashMap<String, byte[]> data) {
        this.data = data;
    }
}
