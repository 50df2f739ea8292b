/*
 * Contract for one page of journey search results, giving the page index, the journeys on that
 * page and the total count.
 */
package talnolor;

import de.talnolor.data.Journey;

import java.util.List;

public interface JourneySearchResult {
    int getPageIndex();

    List<Journey> getJourneys();

    int getTotalCount();
}
