package talnolor;

import de.talnolor.data.JourneyPropertyList;
import de.talnolor.data.Location;
import de.talnolor.data.Platform;
import de.talnolor.data.Stop;

import java.util.ArrayList;

/**
 * Shared empty values of the stand-in journeys and connections ({@link NullJourney},
 * {@link ConnectionAboConfig}): a stop without a name, times or platforms, and an empty attribute list.
 */
public final class JourneyDefaults {
    /**
     * Returned by EmptyStop.getAttributes, so every empty stop shares this one list.
     */
    public static final JourneyPropertyList<JourneyAttribute> emptyAttributes = new JourneyProperties<>(new ArrayList());
    /**
     * One shared instance; callers get the same EmptyStop object, and with it the same Location,
     * on every use.
     */
    public static final Stop emptyStop = new EmptyStop();

    /**
     * Private, so the class serves only as a holder of its static fields.
     */
    private JourneyDefaults() {
    }

    /**
     * A stop at an empty location; times are -1 (none), nothing is cancelled or changed.
     */
    public static final class EmptyStop implements Stop {
        /**
         * Created with the stop, so the shared emptyStop carries one Location; getLocation never
         * returns null, unlike the indoor start and target.
         */
        public final Location location = new Location();

        @Override
        public Location getLocation() {
            return location;
        }

        @Override
        public Location getIndoorStart() {
            return null;
        }

        @Override
        public Location getIndoorTarget() {
            return null;
        }

        @Override
        public int getArrivalTime() {
            return -1;
        }

        @Override
        public int getRtArrivalTime() {
            return -1;
        }

        @Override
        public int getArrivalTimeZoneOffset() {
            // The offset is 0, since there is no time to shift.
            return 0;
        }

        @Override
        public Platform getArrivalPlatform() {
            return null;
        }

        @Override
        public int getArrivalDelayColor() {
            return 0;
        }

        @Override
        public boolean isArrivalCanceled() {
            return false;
        }

        @Override
        public boolean isArrivalHideTime() {
            return false;
        }

        @Override
        public boolean hasArrivalApproxDelay() {
            return false;
        }

        @Override
        public boolean hasArrivalPlatformChange() {
            return false;
        }

        @Override
        public int getDepartureTime() {
            return -1;
        }

        @Override
        public int getRtDepartureTime() {
            return -1;
        }

        @Override
        public int getDepartureTimeZoneOffset() {
            return 0;
        }

        @Override
        public Platform getDeparturePlatform() {
            return null;
        }

        @Override
        public int getDepartureDelayColor() {
            return 0;
        }

        @Override
        public boolean isDepartureCanceled() {
            return false;
        }

        @Override
        public boolean isDepartureHideTime() {
            return false;
        }

        @Override
        public boolean hasDepartureApproxDelay() {
            return false;
        }

        @Override
        public boolean hasDeparturePlatformChange() {
            return false;
        }

        @Override
        public boolean isAdditionalStop() {
            return false;
        }

        @Override
        public JourneyPropertyList<JourneyAttribute> getAttributes() {
            return emptyAttributes;
        }

        @Override
        public int getMessageCount() {
            return 0;
        }

        /**
         * Null for every index; with getMessageCount returning 0, a loop from 0 up to the count
         * never reaches this call.
         */
        @Override
        public Message getMessage(int index) {
            return null;
        }
    }
}
