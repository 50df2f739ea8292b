/*
 * Flattens the stops of journeys and connections into one list and maps positions in it to
 * progress values of 10 000 per stop. Each added journey or connection section records a
 * SectionInfo holding its start index in that list, so getProgressAt and sectionFlagAt can convert
 * between section-relative positions and list positions. addJourney seeds the current progress
 * from the journey's last pass index and percent before appending its stops. clear resets stops,
 * sections and progress before new data is added.
 */
package de.talnolor.utils;

import de.talnolor.data.Stop;

import talnolor.Connection;
import talnolor.ConnectionSection;
import talnolor.JourneySection;
import talnolor.JourneyWithAttributes;

import java.util.ArrayList;

public class ProgressProvider {

    /**
     * Station index that getProgressAt reads as the last stop of the section.
     */
    public static final int LAST_INDEX = -1;
    public final ArrayList<Stop> stops = new ArrayList<>();
    public final ArrayList sections = new ArrayList();
    public int progress;
    public boolean complete;
    public int lastProgress;
    public final boolean useServerProgress;

    public ProgressProvider(boolean useServerProgress) {
        this.progress = -1;
        this.complete = false;
        this.useServerProgress = useServerProgress;
    }

    public void update() {
    }

    public final synchronized void addJourney(JourneyWithAttributes journey) {
        this.updateStartProgress(journey);
        SectionInfo section = new SectionInfo(stops.size(), true);
        sections.add(section);
        for (int i = 0; i < journey.getStopCount(); ++i) {
            Stop stop = journey.getStop(i);
            // When useServerProgress is set, stops with neither an arrival nor a departure time of
            // zero or more are left out, so indices count only the stops that are kept.
            if (!useServerProgress || stop.getArrivalTime() >= 0 || stop.getDepartureTime() >= 0)
                stops.add(stop);
        }
        lastProgress = journey.getDate() != null ? journey.getDate().getDaysSince1980() : 0;
    }

    public void addConnection(Connection connection) {
        for (int i = 0; i < connection.getSectionCount(); ++i) {
            if (connection.getSection(i) instanceof JourneyWithAttributes) {
                this.addJourney((JourneyWithAttributes) connection.getSection(i));
            } else {
                ConnectionSection section = connection.getSection(i);
                // Non-journey sections add only their departure and arrival stops; the lock keeps
                // the section entry and its two stops together with respect to the other
                // synchronized calls.
                synchronized (this) {
                    SectionInfo sectionInfo = new SectionInfo(stops.size(), section instanceof JourneySection);
                    sections.add(sectionInfo);
                    stops.add(section.getDepartureStop());
                    stops.add(section.getArrivalStop());
                }
            }
        }
        // Overwrites any value that the addJourney calls above set, using the connection's date.
        lastProgress = connection.getDate().getDaysSince1980();
    }

    public final synchronized int getProgressAt(int sectionIndex, int stationIndex) {
        if (sectionIndex >= 0 && sectionIndex < sections.size()) {
            int index = ((SectionInfo) sections.get(sectionIndex)).startIndex + stationIndex;
            // Example: with sections starting at 0 and 5 and 8 stops, (0, LAST_INDEX) gives stop 4
            // and 40000, (1, LAST_INDEX) gives stop 7 and 70000, and (1, 2) also gives 70000; a
            // section index out of range gives -1.
            return this.toProgressValue(stationIndex == LAST_INDEX
                    ? (sectionIndex == sections.size() - 1 ? stops.size() : ((SectionInfo) sections.get(sectionIndex + 1)).startIndex) - 1
                    : index);
        }
        return -1;
    }

    public synchronized void clear() {
        stops.clear();
        sections.clear();
        progress = -1;
        complete = false;
    }

    /**
     * Walks back from the last section to the first one whose startIndex is at most index,
     * stopping at section 0; at least one section must exist.
     */
    public final boolean sectionFlagAt(int index) {
        int sectionIndex = sections.size();
        while (--sectionIndex > 0 && ((SectionInfo) sections.get(sectionIndex)).startIndex > index) {
            ;
        }
        return ((SectionInfo) sections.get(sectionIndex)).walking;
    }

    public final void updateStartProgress(JourneyWithAttributes journey) {
        if (journey.getLastPassIndex() >= 0 && journey.getProgressPercent() >= 0) {
            // Once a progress is set and not complete, later journeys leave it unchanged; a
            // completed progress can be replaced by a following journey.
            if (progress >= 0 && !complete) {
                return;
            }
            // stops.size() is read before this journey's stops are added, so it offsets the pass
            // index into the shared list. Example: 3 earlier stops, pass index 2 and 40 percent
            // give 50000 plus 4000, which is 54000; with 4 journey stops the completion threshold
            // is 60000.
            int progress = this.toProgressValue(journey.getLastPassIndex() + stops.size());
            this.progress = progress;
            if (progress >= 0) {
                this.progress = progress + journey.getProgressPercent() * 10000 / 100;
            }
            if (this.progress >= this.toProgressValue(journey.getStopCount() + stops.size() - 1)) {
                complete = true;
            }
        }
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Negative indices map to -1, which PerlUpdater treats as no own progress.
     */
    public static int toProgressValue(int i) {
        return i < 0 ? -1 : i * 10000;
    }

    public static class SectionInfo {
        public final int startIndex;
        public final boolean walking;

        public SectionInfo(int startIndex, boolean walking) {
            this.startIndex = startIndex;
            this.walking = walking;
        }
    }
}
