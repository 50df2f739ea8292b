package de.talnolor.data.request.connection.groups;

import java.util.Collections;
import java.util.List;

/**
 * One configured connection group: the requests whose results it shows, its name and icon, and
 * the selection bits it belongs to.
 */
public class ConnectionGroupConfiguration {

    private String id;
    private String name;
    private String icon;
    private List<String> requestIds;
    private boolean scrollable;
    private int selectionMask;
    private List<ConnectionGroupConfiguration> children;
    private List<ConnectionSortMode> availableSortModes;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * @return the ids of the requests of this group, in display order
     */
    public List<String> getRequestIds() {
        return requestIds;
    }

    /**
     * @return whether the group can load further connections
     */
    public boolean isScrollable() {
        return scrollable;
    }

    /**
     * @return the groups shown inside this group, none if not set
     */
    public List<ConnectionGroupConfiguration> getChildren() {
        return children != null ? children : Collections.<ConnectionGroupConfiguration>emptyList();
    }

    public List<ConnectionSortMode> getAvailableSortModes() {
        return availableSortModes != null ? availableSortModes : Collections.<ConnectionSortMode>emptyList();
    }

    public int getSelectionMask() {
        return selectionMask;
    }

    public void setSelectionMask(int selectionMask) {
        this.selectionMask = selectionMask;
    }
}
