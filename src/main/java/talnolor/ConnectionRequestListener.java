/*
 * Accessor pairs for a request time and a departure flag.
 */
package talnolor;

public interface ConnectionRequestListener {
    void setRequestTime(TalnolorDateTime value);

    TalnolorDateTime getRequestTime();

    void setDeparture(boolean departure);

    boolean isDeparture();
}
