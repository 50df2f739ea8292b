/*
 * Holds the connection group, request and selection group lists, which are set through setters and
 * returned as stored. The group list feeds both the id lookup and the building of default
 * selection groups, one per connection group with a matching bit.
 */
package de.talnolor.data.request.connection.groups;

import java.util.ArrayList;
import java.util.List;

public class ConnectionGroupConfigurations {

    private List<ConnectionGroupConfiguration> groups;
    private List<RequestConfiguration> requests;
    private List<SelectionGroupConfiguration> selections;

    /**
     * A null id is never found. Otherwise ids are compared with equals in list order, so a group
     * whose own id is null never matches. The groups list must be set before this is called,
     * because the loop does not check it for null.
     */
    public boolean containsGroup(String groupId) {
        if (groupId == null)
            return false;
        for (ConnectionGroupConfiguration configuration : groups) {
            if (groupId.equals(configuration.getId()))
                return true;
        }

        return false;
    }

    /**
     * @return the groups
     */
    public List<ConnectionGroupConfiguration> getGroups() {
        return groups;
    }

    /**
     * @return the requests
     */
    public List<RequestConfiguration> getRequests() {
        return requests;
    }

    /**
     * @return the selections
     */
    public List<SelectionGroupConfiguration> getSelections() {
        return selections;
    }

    /**
     * @param groups the groups to set
     */
    public void setGroups(List<ConnectionGroupConfiguration> groups) {
        this.groups = groups;
    }

    /**
     * @param requests the requests to set
     */
    public void setRequests(List<RequestConfiguration> requests) {
        this.requests = requests;
    }

    /**
     * @param selections the selections to set
     */
    public void setSelections(List<SelectionGroupConfiguration> selections) {
        this.selections = selections;
    }

    public void setupDefaultSelectionGroups() {

        // A selection list that is already present and non-empty is kept as it is, so defaults
        // never replace configured selections. A null or empty list is rebuilt from the groups.
        if (selections != null && !selections.isEmpty())
            return;

        if (groups == null)
            return;

        selections = new ArrayList<>(groups.size());

        for (int i = 0; i < groups.size(); i++) {
            ConnectionGroupConfiguration groupConfiguration = groups.get(i);
            // Each group gets a single-bit mask at its list position, e.g. index 3 gives 0b1000 =
            // 8. This equals the bit index stored in the selection entry built beside it. Java
            // takes the int shift count modulo 32, so index 32 gives 1 again.
            groupConfiguration.setSelectionMask(0b1 << i);

            SelectionGroupConfiguration selectionGroupConfiguration = new SelectionGroupConfiguration();
            selectionGroupConfiguration.setBitIndex(i);
            // Icon and name are copied from the group, so each default selection entry shows the
            // same as the group that owns its bit.
            selectionGroupConfiguration.setIcon(groupConfiguration.getIcon());
            selectionGroupConfiguration.setName(groupConfiguration.getName());
            selections.add(selectionGroupConfiguration);
        }
    }
}
