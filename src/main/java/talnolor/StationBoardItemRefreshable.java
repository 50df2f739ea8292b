package talnolor;

/**
 * A row whose times can switch between the real-time (countdown) form and the plain one.
 */
public interface StationBoardItemRefreshable {
    void setRealtimeEnabled(boolean realtimeEnabled);
}
