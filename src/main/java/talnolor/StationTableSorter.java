package talnolor;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Stop;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sorts the journeys of a station board into product groups, and within a group into entries of
 * one line and direction each.
 */
public final class StationTableSorter {

    private StationTableSorter() {
    }

    /**
     * How the entries of a group are ordered: by the time of their first journey
     * (chronological), optionally by its real-time time, instead of by line.
     */
    public static final class SortOptions {
        public boolean chronological;
        public boolean useRealtime;
    }

    /**
     * The journeys of one line and direction, in the order of the board; the first leads the row.
     */
    public static final class SortedEntry {
        public final List<JourneyItem> journeys = new ArrayList<>();
        public final SortOptions options;

        public SortedEntry(JourneyItem first, SortOptions options) {
            this.journeys.add(first);
            this.options = options;
        }

        public JourneyItem getFirstJourney() {
            return journeys.get(0);
        }

        /**
         * Without chronological options, entries are ordered by line name and then by time;
         * otherwise by time only. The flag tells whether departure (else arrival) times count.
         */
        public int compareTo(SortedEntry other, boolean departure) {
            if (options == null || !options.chronological) {
                int byLine = String.valueOf(getFirstJourney().getName()).compareTo(String.valueOf(other.getFirstJourney().getName()));
                if (byLine != 0) {
                    return byLine;
                }
            }
            return Long.compare(time(departure), other.time(departure));
        }

        private long time(boolean departure) {
            JourneyItem journey = getFirstJourney();
            Stop stop = journey.getReferenceStop();
            int planned = departure ? stop.getDepartureTime() : stop.getArrivalTime();
            int realtime = departure ? stop.getRtDepartureTime() : stop.getRtArrivalTime();
            int time = options != null && options.useRealtime && realtime >= 0 ? realtime : planned;
            // The time is taken on the journey's date, so a journey on a later day sorts after.
            return journey.getDateTime() != null ? journey.getDateTime().copyWithTime(time).toEpochMillis() : time;
        }
    }

    /**
     * A row of the sorted board: a group header (sortIndex is the group), or an entry (sortIndex
     * is Integer.MIN_VALUE).
     */
    public static final class SortedGroup {
        public int sortIndex = Integer.MIN_VALUE;
        public SortedEntry entry;

        public SortedGroup(SortedEntry entry) {
            this.entry = entry;
        }

        public SortedGroup(int sortIndex) {
            this.sortIndex = sortIndex;
        }
    }

    /**
     * Puts each journey into the first of the product groups whose mask takes its product class
     * (or into the group Integer.MAX_VALUE when none does), and joins the journeys of the same line
     * and direction into one entry. Groups keep the order of the masks, with the catch-all group
     * last.
     */
    public static Map<Integer, List<SortedEntry>> group(int[] groups, List<JourneyItem> items, SortOptions options) {
        Map<Integer, List<SortedEntry>> result = new LinkedHashMap<>();
        Map<Integer, List<SortedEntry>> rest = new LinkedHashMap<>();
        for (int group : groups) {
            result.put(group, new ArrayList<>());
        }
        for (JourneyItem item : items) {
            int key = Integer.MAX_VALUE;
            for (int group : groups) {
                if ((group & item.getProductClass()) != 0) {
                    key = group;
                    break;
                }
            }
            Map<Integer, List<SortedEntry>> target = key == Integer.MAX_VALUE ? rest : result;
            List<SortedEntry> entries = target.get(key);
            if (entries == null) {
                entries = new ArrayList<>();
                target.put(key, entries);
            }
            SortedEntry match = null;
            for (SortedEntry entry : entries) {
                JourneyItem first = entry.getFirstJourney();
                if (String.valueOf(first.getName()).equals(String.valueOf(item.getName()))
                        && String.valueOf(first.getDestination()).equals(String.valueOf(item.getDestination()))) {
                    match = entry;
                    break;
                }
            }
            if (match != null) {
                match.journeys.add(item);
            } else {
                entries.add(new SortedEntry(item, options));
            }
        }
        // Groups without journeys get no header.
        result.values().removeIf(List::isEmpty);
        result.putAll(rest);
        return result;
    }

    /**
     * The board is split per station when boards of several stations are enabled and the table
     * holds journeys at more than one station.
     */
    public static boolean isEnabledFor(ConnectionList table) {
        if (table == null || !MainConfig.instance.isMultiStationTableEnabled()) {
            return false;
        }
        String first = null;
        for (int i = 0; i < table.size(); i++) {
            String name = table.get(i).getReferenceStop().getLocation().getName();
            if (first == null) {
                first = name;
            } else if (!first.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
