package talnolor;

/**
 * Maps between 1-based ordinals and the names of two enums. Each name/ordinal pair must stay
 * identical across both directions.
 */
public final class NotificationEnumNames {
    public static String pushTypeName(int i) {
        if (i == 1) {
            return "CONNECTION_PUSH";
        }
        if (i == 2) {
            return "INTERVAL_PUSH";
        }
        if (i == 3) {
            return "JOURNEY_PUSH";
        }
        // Any value outside 1..4 hits "throw null", which raises a NullPointerException.
        if (i != 4) {
            throw null;
        }
        return "REGION_PUSH";
    }

    public static String screenName(int i) {
        if (i == 1) {
            return "CONNECTION_REQUEST";
        }
        if (i == 2) {
            return "CONNECTION_OVERVIEW";
        }
        if (i == 3) {
            return "CONNECTION_DETAILS";
        }
        if (i == 4) {
            return "DEPARTURE_REQUEST";
        }
        if (i == 5) {
            return "DEPARTURE_RESULTS";
        }
        if (i == 6) {
            return "MOBILITY_MAP";
        }
        if (i == 7) {
            return "JOURNEY_DETAILS";
        }
        if (i == 8) {
            return "LOCATION_DETAILS";
        }
        if (i == 9) {
            return "HOME";
        }
        // Any value outside 1..9 raises a NullPointerException.
        throw null;
    }

    /**
     * Inverse of pushTypeName. An unknown name throws IllegalArgumentException and null throws
     * NullPointerException.
     */
    public static int pushTypeOrdinal(String str) {
        if (str != null) {
            if (str.equals("CONNECTION_PUSH")) {
                return 1;
            }
            if (str.equals("INTERVAL_PUSH")) {
                return 2;
            }
            if (str.equals("JOURNEY_PUSH")) {
                return 3;
            }
            if (str.equals("REGION_PUSH")) {
                return 4;
            }
            throw new IllegalArgumentException("No enum constant de.talnolor.ui.notification.screen.PushMessageListScreen.AboType.".concat(str));
        }
        throw new NullPointerException("Name is null");
    }

    /**
     * Inverse of screenName, with the same exceptions for unknown and null names.
     */
    public static int screenOrdinal(String str) {
        if (str != null) {
            if (str.equals("CONNECTION_REQUEST")) {
                return 1;
            }
            if (str.equals("CONNECTION_OVERVIEW")) {
                return 2;
            }
            if (str.equals("CONNECTION_DETAILS")) {
                return 3;
            }
            if (str.equals("DEPARTURE_REQUEST")) {
                return 4;
            }
            if (str.equals("DEPARTURE_RESULTS")) {
                return 5;
            }
            if (str.equals("MOBILITY_MAP")) {
                return 6;
            }
            if (str.equals("JOURNEY_DETAILS")) {
                return 7;
            }
            if (str.equals("LOCATION_DETAILS")) {
                return 8;
            }
            if (str.equals("HOME")) {
                return 9;
            }
            throw new IllegalArgumentException("No enum constant de.talnolor.trm.TrmScreenName.".concat(str));
        }
        throw new NullPointerException("Name is null");
    }
}
