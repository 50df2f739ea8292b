/*
 * Map from permission name to grant flag, with helpers that check one entry or all entries and a
 * readable toString.
 */
package talnolor;

import java.util.HashMap;
import java.util.Map;

public final class PermissionCheckResultMap extends HashMap<String, Boolean> {
    public PermissionCheckResultMap(int capacity) {
        super(capacity);
    }

    public PermissionCheckResultMap(Map<String, Boolean> map) {
        super(map);
    }

    /**
     * A permission that is missing from the map counts as not granted.
     */
    public final boolean isGranted(String permission) {
        return containsKey(permission) && get(permission).booleanValue();
    }

    public final boolean allGranted() {
        // An empty map is not "all granted". Once one entry is false, the flag stays false for the
        // remaining keys; for example, {CAMERA: true, LOCATION: false} gives false.
        boolean granted = !isEmpty();
        for (String permission : keySet()) {
            if (granted) {
                granted = isGranted(permission);
            } else {
                granted = false;
            }
        }
        return granted;
    }

    @Override
    public final String toString() {
        String s;
        if (isEmpty()) {
            s = "<PermissionCheckResultMap; EMPTY";
        } else {
            s = "<PermissionCheckResultMap; ";
            for (String key : keySet()) {
                s = s + key + ": " + String.valueOf(get(key)) + "; ";
            }
        }
        return DateStrings.concat(s, ">");
    }
}
