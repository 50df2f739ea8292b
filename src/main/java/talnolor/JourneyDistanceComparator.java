/*
 * Sorts MatchingJourney objects nearer first by the difference of their distances.
 */
package talnolor;

import de.talnolor.data.MatchingJourney;

import java.util.Comparator;

public final class JourneyDistanceComparator implements Comparator {
    @Override
    public final int compare(Object object1, Object object2) {
        // Distances 3 and 7 give -4, so the first sorts ahead.
        MatchingJourney matchingJourney1 = (MatchingJourney) object1;
        MatchingJourney matchingJourney2 = (MatchingJourney) object2;
        // Orders journeys by ascending distance.
        return (matchingJourney1.getDistance() - matchingJourney2.getDistance());
    }
}
