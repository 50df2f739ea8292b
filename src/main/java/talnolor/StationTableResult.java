package talnolor;

/**
 * Result parts of a station table.
 */
public final class StationTableResult {
    private StationTableResult() {
    }

    /**
     * Station table entries shown together under one journey (for example several departures of
     * the same line); the journey is the one the group is sorted and shown by.
     */
    public static class EntryAggregation {
        public final JourneyItem journey;

        public EntryAggregation(JourneyItem journey) {
            this.journey = journey;
        }

        public JourneyItem getJourney() {
            return journey;
        }
    }
}
