/*
 * Converts between 1-based ordinals and string names for two fixed sets: push types 1 to 4 and
 * screen names 1 to 9. Name-to-ordinal lookups throw IllegalArgumentException for unknown names
 * and NullPointerException for null. Ordinal-to-name lookups raise NullPointerException for any
 * ordinal outside their range.
 */
package talnolor;

public final class NotificationEnumNames {
    /**
     * Inverse of pushTypeOrdinal for 1 to 4; for example, 3 gives "JOURNEY_PUSH", which maps back
     * to 3.
     */
    public static String pushTypeName(int ordinal) {
        if (ordinal == 1) {
            return "CONNECTION_PUSH";
        }
        if (ordinal == 2) {
            return "INTERVAL_PUSH";
        }
        if (ordinal == 3) {
            return "JOURNEY_PUSH";
        }
        // Any other ordinal, including 0, reaches throw null, which raises NullPointerException.
        if (ordinal != 4) {
            throw null;
        }
        return "REGION_PUSH";
    }

    /**
     * Inverse of screenOrdinal for 1 to 9; for example, 9 gives "HOME" and 1 gives
     * "CONNECTION_REQUEST".
     */
    public static String screenName(int ordinal) {
        if (ordinal == 1) {
            return "CONNECTION_REQUEST";
        }
        if (ordinal == 2) {
            return "CONNECTION_OVERVIEW";
        }
        if (ordinal == 3) {
            return "CONNECTION_DETAILS";
        }
        if (ordinal == 4) {
            return "DEPARTURE_REQUEST";
        }
        if (ordinal == 5) {
            return "DEPARTURE_RESULTS";
        }
        if (ordinal == 6) {
            return "MOBILITY_MAP";
        }
        if (ordinal == 7) {
            return "JOURNEY_DETAILS";
        }
        if (ordinal == 8) {
            return "LOCATION_DETAILS";
        }
        if (ordinal == 9) {
            return "HOME";
        }
        // Reached by 0, negative values and anything above 9, raising NullPointerException.
        throw null;
    }

    /**
     * Matching is exact and case-sensitive, so "connection_push" is rejected.
     */
    public static int pushTypeOrdinal(String name) {
        if (name != null) {
            if (name.equals("CONNECTION_PUSH")) {
                return 1;
            }
            if (name.equals("INTERVAL_PUSH")) {
                return 2;
            }
            if (name.equals("JOURNEY_PUSH")) {
                return 3;
            }
            if (name.equals("REGION_PUSH")) {
                return 4;
            }
            // The exception message ends with the unmatched name.
            throw new IllegalArgumentException("No enum constant de.talnolor.ui.notification.screen.PushMessageListScreen.AboType.".concat(name));
        }
        throw new NullPointerException("Name is null");
    }

    /**
     * Matching is exact and case-sensitive; every name outside the nine listed throws.
     */
    public static int screenOrdinal(String name) {
        if (name != null) {
            if (name.equals("CONNECTION_REQUEST")) {
                return 1;
            }
            if (name.equals("CONNECTION_OVERVIEW")) {
                return 2;
            }
            if (name.equals("CONNECTION_DETAILS")) {
                return 3;
            }
            if (name.equals("DEPARTURE_REQUEST")) {
                return 4;
            }
            if (name.equals("DEPARTURE_RESULTS")) {
                return 5;
            }
            if (name.equals("MOBILITY_MAP")) {
                return 6;
            }
            if (name.equals("JOURNEY_DETAILS")) {
                return 7;
            }
            if (name.equals("LOCATION_DETAILS")) {
                return 8;
            }
            if (name.equals("HOME")) {
                return 9;
            }
            throw new IllegalArgumentException("No enum constant de.talnolor.trm.TrmScreenName.".concat(name));
        }
        throw new NullPointerException("Name is null");
    }
}
