/*
 * Turns the station table held in state into the rows a station board shows. Journeys are grouped
 * by product group, with a header for each group. When StationTableSorter is enabled for the
 * table, they are grouped by station name instead, each station getting a position-linked header
 * row followed by its sorted entries. The message header is prepended and the presenter appended
 * only when rows exist. createItemList only refreshes the realtime flag on the list built by the
 * last createItems call, so createItems has to run first.
 */
package talnolor;

import android.content.Context;

import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.utils.GeneralStationTableUtils;
import de.talnolor.utils.GeoUtils;
import de.talnolor.utils.SimpleCurrentPositionResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StationTableDataSource extends StationTableSource {
    /**
     * Rows built by the last createItems call; createItemList reuses and returns this same list.
     */
    public ArrayList entries;

    public StationTableDataSource(Context context, StationTable state, StationBoardHeaderHolder header, FavoritesPresenter presenter) {
        super(context, state, header, presenter);
    }

    @Override
    public final List<ValueProvider> createItems(boolean isRealtimeEnabled) {
        // With no table, an empty list is returned and entries keeps its previous content.
        if (this.state.getTable() == null) {
            return Collections.emptyList();
        }
        entries = new ArrayList<>();
        // True for departures; it is passed to the comparators and to the next-best-time lookup,
        // and stored on each view model.
        boolean date = this.state.getTable().isDeparture();
        StationTableSorter.SortOptions sortOptions = null;
        // Sort options exist only when this flag is on; otherwise every group call receives null.
        if (MainConfig.instance.getBoolean("STATION_TABLE_SORT_GROUP_ENTRIES_CHRONOLOGICAL", false)) {
            sortOptions = new StationTableSorter.SortOptions();
            sortOptions.chronological = date;
            sortOptions.useRealtime = MainConfig.instance.getBoolean("STATION_TABLE_SORT_GROUP_ENTRIES_USE_RT", false);
        }
        // Product ids of the STB_GROUPS filter, passed to every StationTableSorter.group call
        // below.
        int[] stbGroups = ProductUtils.getProductIds(ProductFilters.INSTANCE.getProductFilter(context, ProductFilters.ProductFilterUseCase.STB_GROUPS));
        List<StationTableSorter.SortedGroup> sortedGroups;
        // The table is non-null at this point, so this flag only reflects whether the station
        // layout is enabled.
        boolean needsSeparationFromOrigin = this.state.getTable() != null && StationTableSorter.isEnabledFor(this.state.getTable());
        if (needsSeparationFromOrigin) {
            List<JourneyItem> items = this.state.getEntries();
            ConnectionList connections = this.state.getTable();
            // groupedEntries maps a station name to its grouped entries. stringItem collects each
            // station's journeys in arrival order. stringTimeLeft keeps one distance per station,
            // in first-seen order.
            Map<String, Map<Integer, List<StationTableSorter.SortedEntry>>> groupedEntries = new HashMap<>();
            Map<String, List<JourneyItem>> stringItem = new HashMap<>();
            Map<String, Integer> stringTimeLeft = new LinkedHashMap<>();

            Location originLocation = null;
            if (connections != null) {
                originLocation = connections.getConfig().start;
            }

            for (JourneyItem item : items) {
                String stationName = item.getReferenceStop().getLocation().getName();
                // The distance is -1 for every station when the table config has no start
                // location.
                int distanceFromOrigin = originLocation != null ? GeoUtils.distance(
                        item.getReferenceStop().getLocation().requireGeoPoint(),
                        originLocation.requireGeoPoint()) : -1;

                if (stringItem.containsKey(stationName)) {
                    stringItem.get(stationName).add(item);
                } else {
                    List<JourneyItem> newList = new ArrayList<>();
                    newList.add(item);
                    stringItem.put(stationName, newList);
                }

                // remember the distance from the origin once per station name
                if (!stringTimeLeft.containsKey(stationName)) {
                    stringTimeLeft.put(stationName, distanceFromOrigin);
                }
            }

            Set<Map.Entry<String, Integer>> timeLeftSet = stringTimeLeft.entrySet();
            List<Map.Entry<String, Integer>> stringTimeLeftList = new LinkedList<>(timeLeftSet);
            // The order of station names after this sort decides the order of the station blocks
            // in the output.
            Collections.sort(stringTimeLeftList, new EntryValueComparator(1));

            // Copying into a LinkedHashMap preserves that sorted order for the build loop below.
            Map<String, Comparable<Integer>> stringComparableMap = new LinkedHashMap<>();
            for (Map.Entry<String, Integer> entry : stringTimeLeftList) {
                stringComparableMap.put(entry.getKey(), entry.getValue());
            }

            for (Map.Entry<String, List<JourneyItem>> stringIterator : stringItem.entrySet()) {
                groupedEntries.put(stringIterator.getKey(),
                        StationTableSorter.group(stbGroups, stringIterator.getValue(), sortOptions));
            }

            sortedGroups = new ArrayList<>();
            for (Map.Entry<String, Comparable<Integer>> stringIterator2 : stringComparableMap.entrySet()) {
                List<JourneyItem> items2 = stringItem.get(stringIterator2.getKey());
                // Never empty, because every station name in the map was added together with at
                // least one journey.
                JourneyItem firstItemStationBoard = items2.get(0);
                StationTableSorter.SortedEntry sortedFirstEntry = new StationTableSorter.SortedEntry(firstItemStationBoard, null);
                StationTableSorter.SortedGroup firstGroup = new StationTableSorter.SortedGroup(sortedFirstEntry);
                // MAX_VALUE marks this group as the station's header row; the render loop turns it
                // into a MultiStationHeaderItem.
                firstGroup.sortIndex = Integer.MAX_VALUE;
                sortedGroups.add(firstGroup);
                Map<Integer, List<StationTableSorter.SortedEntry>> sortedExchange = groupedEntries.get(stringIterator2.getKey());
                for (Map.Entry<Integer, List<StationTableSorter.SortedEntry>> sortedGroupEntry : sortedExchange.entrySet()) {
                    // Entries of each group are ordered with ReversibleComparator(date) before
                    // they are appended after the header.
                    Collections.sort(sortedGroupEntry.getValue(), new ReversibleComparator(date));
                    for (StationTableSorter.SortedEntry sortedEntry : sortedGroupEntry.getValue()) {
                        sortedGroups.add(new StationTableSorter.SortedGroup(sortedEntry));
                    }
                }
            }

        } else {
            // Without the station layout, each group key becomes a header group followed by its
            // entries, sorted with ItemOrderComparator(date).
            Map<Integer, List<StationTableSorter.SortedEntry>> sortedGroups2 = StationTableSorter.group(
                    stbGroups, this.state.getEntries(), sortOptions);
            sortedGroups = new ArrayList<>();
            for (Map.Entry<Integer, List<StationTableSorter.SortedEntry>> sortedGroupEntry2 : sortedGroups2.entrySet()) {
                int sortIndex = sortedGroupEntry2.getKey();
                sortedGroups.add(new StationTableSorter.SortedGroup(sortIndex));
                List<StationTableSorter.SortedEntry> sortedEntries = sortedGroupEntry2.getValue();
                Collections.sort(sortedEntries, new ItemOrderComparator(date));
                for (StationTableSorter.SortedEntry sortedEntry2 : sortedEntries) {
                    sortedGroups.add(new StationTableSorter.SortedGroup(sortedEntry2));
                }
            }
        }

        StationDescriptionFormatter descriptionFormatter = new StationDescriptionFormatter(context);
        for (StationTableSorter.SortedGroup group : sortedGroups) {
            // In the product layout, a group whose sortIndex is not MIN_VALUE is drawn as a group
            // header; in the station layout this test never holds.
            boolean isHeaderEntry = group.sortIndex != Integer.MIN_VALUE && !StationTableSorter.isEnabledFor(this.state.getTable());
            if (isHeaderEntry) {
                entries.add(new EntryGroupHeaderItem(group.sortIndex, context));
                continue;
            }

            // Station header rows take the location of the first journey's reference stop. The row
            // is added at once and is also handed to LastPositionCallback for the resolver's
            // getLastPosition.
            boolean isLastPositionEntry = group.sortIndex == Integer.MAX_VALUE &&
                    StationTableSorter.isEnabledFor(this.state.getTable());
            if (isLastPositionEntry) {
                Context entryContext = this.context;
                Location location = group.entry.getFirstJourney().getReferenceStop().getLocation();
                MultiStationHeaderItem currentLocationEntry = new MultiStationHeaderItem(entryContext, location);
                new SimpleCurrentPositionResolver(this.context).getLastPosition(new LastPositionCallback(0, currentLocationEntry));
                entries.add(currentLocationEntry);
                continue;
            }

            // A group without an entry that was not handled above adds no row.
            if (group.entry != null) {
                ConnectionList connections = this.state.getTable();
                StationTableEntryViewModel journeyData = new StationTableEntryViewModel(this.context);
                // The view model gets its own copy of the group's journeys, the best next entry
                // for the direction, the request time and the realtime flag.
                journeyData.entries = new ArrayList<>(group.entry.journeys);
                journeyData.nextBestEntry = GeneralStationTableUtils.getNextBestTimeEntry(group.entry.journeys, date);
                journeyData.time = connections.getConfig().requestTime;
                journeyData.departure = date;
                journeyData.setRealtimeEnabled(isRealtimeEnabled);
                ConnectionList currentConnections = this.state.getTable();
                // The station name shows only when the table's start location differs by name from
                // the first journey's station and the station layout is off, so in that layout it
                // is always hidden.
                boolean showStationName;
                // the station name is shown when the entry's station differs from the requested one
                if (currentConnections != null && currentConnections.getConfig().start != null && !currentConnections.getConfig().start.getName().equals(
                        ((JourneyItem) group.entry.journeys.get(0)).getReferenceStop().getLocation().getName())) {
                    ConnectionList groupingConnections = this.state.getTable();
                    showStationName = !(groupingConnections != null && StationTableSorter.isEnabledFor(groupingConnections));
                } else {
                    showStationName = false;
                }
                journeyData.anabstationVisible = showStationName;
                JourneyItem firstJourney = group.entry.getFirstJourney();
                entries.add(new GroupedEntryItem(descriptionFormatter, firstJourney, journeyData));
            }
        }

        // The header and presenter are added only around a non-empty list; the header goes first,
        // and only when its message adapter holds at least one item.
        if (!entries.isEmpty()) {
            if (header != null && header.messageAdapter != null && header.messageAdapter.getCount() > 0) {
                entries.add(0, header);
            }
            if (presenter != null) {
                entries.add(presenter);
            }
        }
        // prepareEntries runs on every list returned, whichever branch built it.
        StationTableSource.prepareEntries(entries);
        return entries;
    }

    @Override
    public final ArrayList createItemList(boolean isRealtimeEnabled) {
        // Only rows that implement StationBoardItemRefreshable change; nothing is regrouped or
        // re-sorted.
        for (Object entry : entries) {
            if (entry instanceof StationBoardItemRefreshable) {
                ((StationBoardItemRefreshable) entry).setRealtimeEnabled(isRealtimeEnabled);
            }
        }
        StationTableSource.prepareEntries(entries);
        return entries;
    }
}
