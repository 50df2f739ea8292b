package talnolor;

public interface ConnectionSource extends Services.Service {

    Object fetchJourney(ConnectionRequest connRequest, Continuation<? super RequestResult<? extends ConnectionData>> continuation);

    Object fetchJourneyDetails(ConnectionData connectionData, Continuation<? super RequestResult<? extends ConnectionData>> continuation);

    Object loadEarlierConnections(ConnectionRequest connRequest, Connection earlyCon, int earlierGoalTime, int earlierTimeDays, Continuation<? super RequestResult<? extends Connection>> continuation);

    Object loadLaterConnections(ConnectionRequest connRequest, Connection lateCon, int laterGoalTime, int laterTimeDays, Continuation<? super RequestResult<? extends Connection>> continuation);

    Object queryConnections(Connection connection, TalnolorDateTime now, DataView links, Continuation<? super RequestResult<? extends Connection>> continuation);

    Object refreshJourney(ConnectionData connectionData, Continuation<? super RequestResult<? extends ConnectionData>> continuation);

    ErrorCode getFlow();
}
