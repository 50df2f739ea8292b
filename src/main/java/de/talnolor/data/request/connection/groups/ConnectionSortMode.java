package de.talnolor.data.request.connection.groups;

import de.talnolor.data.TalnolorDataTypes;

/**
 * One way of sorting the connection overview that a group offers, read from the group
 * configuration: the label shown to the user and the sort type it selects.
 */
public class ConnectionSortMode {

    private String name;
    private TalnolorDataTypes.ConnectionSortType type;

    public String getName() {
        return name;
    }

    public TalnolorDataTypes.ConnectionSortType getType() {
        return type;
    }
}
