package talnolor;

import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.Stop;

/**
 * A connection between two stops, made of sections that are read by index or by key.
 */
public interface Connection extends MessageList, Transfer {
    TalnolorDataTypes.Alternatives getAlternatives();

    EcoValue getRealtimeInfo();

    String getId();

    @Override
    Stop getDepartureStop();

    @Override
    Stop getArrivalStop();

    @Override
    int getDistance();

    @Override
    int getDuration();

    int getChangeCount();

    int getPlatformCount();

    int getSectionCount();

    int getTransferCount();

    ConnectionSection getSection(int index);

    ConnectionSection getSectionByKey(String key);

    Tariff getTariff();

    void setTariff(Tariff tariff);

    TalnolorDataTypes.SubscriptionState getSubscriptionState();

    TalnolorDataTypes.ReservationState getReservationState();

    TalnolorDataTypes.ConnectionGisType getGisType();

    boolean isBookable();

    String getTitle();

    /** Same as {@link #getTitle()}: the checksum that identifies this connection. */
    default String getChecksum() {
        return getTitle();
    }

    String getReconstructionKey();

    TalnolorDataTypes.ProblemState getProblemState();

    /**
     * The rank of the connection when sorted by comfort: lower is more comfortable. By default its number of
     * changes ({@link #getPlatformCount()}).
     */
    default int getComfortRank() {
        return getPlatformCount();
    }

    boolean hasProblem();

    boolean isPartial();

    JourneyInfo getTimeline();

    TalnolorDataTypes.SubscriptionState getSubscriptionStatus();

    TalnolorDateTime getDate();

    TalnolorDataTypes.ChangeRating getChangeRating();

    String getCategory();

    OperationDay getOperationDays();

    TalnolorDataTypes.ConnectionErrorType getErrorType();

    int getChangeover();

    /** The search-on-trip state of this connection; null when it does not come from a search on trip. */
    default SotInfo getSotInfo() {
        return null;
    }
}
