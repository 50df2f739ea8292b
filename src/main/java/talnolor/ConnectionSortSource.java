package talnolor;

import de.talnolor.data.TalnolorDataTypes;

import java.util.List;

/**
 * Source of connection lists and their sort type, looked up by a string key.
 */
public interface ConnectionSortSource {

    TalnolorDataTypes.ConnectionSortType getSortType(String str);

    List<ConnectionItem> getConnections(String str, TalnolorDataTypes.ConnectionSortType connection_sort_type);

    ConnectionMessages getConnectionRequest(String str);

}
