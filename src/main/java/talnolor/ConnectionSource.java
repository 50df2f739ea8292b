/*
 * Service contract for connection searches, written the way Java sees Kotlin suspend functions.
 * Each call takes a Continuation and returns Object: either the suspension marker or a
 * kotlin.Result holding the value or a failure.
 */
package talnolor;

public interface ConnectionSource extends Services.Service {

    Object search(ConnectionRequest connRequest, kotlin.coroutines.Continuation<? super kotlin.Result<? extends ConnectionSearchResult>> continuation);

    /**
     * searchLater and searchEarlier start from a prior result, not a request, and yield a whole
     * new result. The two targeted searches and refreshConnection yield a single Connection.
     */
    Object searchLater(ConnectionSearchResult connectionData, kotlin.coroutines.Continuation<? super kotlin.Result<? extends ConnectionSearchResult>> continuation);

    Object searchEarlierArrival(ConnectionRequest connRequest, Connection earlyCon, int earlierGoalTime, int earlierTimeDays, kotlin.coroutines.Continuation<? super kotlin.Result<? extends Connection>> continuation);

    Object searchLaterDeparture(ConnectionRequest connRequest, Connection lateCon, int laterGoalTime, int laterTimeDays, kotlin.coroutines.Continuation<? super kotlin.Result<? extends Connection>> continuation);

    Object refreshConnection(Connection connection, TalnolorDateTime now, DataView links, kotlin.coroutines.Continuation<? super kotlin.Result<? extends Connection>> continuation);

    Object searchEarlier(ConnectionSearchResult connectionData, kotlin.coroutines.Continuation<? super kotlin.Result<? extends ConnectionSearchResult>> continuation);

    ErrorCode getStatus();
}
