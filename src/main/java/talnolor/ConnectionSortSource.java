/*
 * Looks up, per group id, a connection sort type, the connections ordered by a given sort type,
 * and the group's connection request.
 */
package talnolor;

import de.talnolor.data.TalnolorDataTypes;

import java.util.List;

public interface ConnectionSortSource {

    TalnolorDataTypes.ConnectionSortType getSortType(String groupId);

    List<ConnectionItem> getConnections(String groupId, TalnolorDataTypes.ConnectionSortType sortType);

    ConnectionMessages getConnectionRequest(String groupId);

}
