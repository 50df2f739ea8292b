package de.talnolor.positioning.request;

import de.talnolor.positioning.GeoPositioning;
import de.talnolor.positioning.ILocationServiceListener;

import java.util.ArrayList;

/**
 * Beschreibt den LocationServiceRequest und die Art und Weise welche Koordinaten wann und wie häufig geliefert werden
 * sollen.
 */
public class LocationServiceRequest
{

    public interface Constraint {
        boolean matches(GeoPositioning gp);
    }

    /**
     * Listener, der über Ergebnis, Fehler oder Timeout informiert wird.
     */
    public ILocationServiceListener callback;

    /**
     * Timeout in Millisekunden; 0 bedeutet kein Timeout.
     */
    public long timeout = 0;

    /**
     * Intervall an welchem die Location berechnet werden soll
     */
    public int interval = 0;
    /**
     * All constraints must accept a fix for it to be delivered; an empty list accepts every fix.
     */
    public ArrayList<Constraint> constraints = new ArrayList<>();

    /**
     * Initialisiert eine Anfrage und setzt das Interface.
     *
     * @param callback Interface, welches genutzt wird, um das Ergebnis oder den Timeout auszulösen.
     */
    public LocationServiceRequest(ILocationServiceListener callback)
    {
        this.callback = callback;
    }

    public LocationServiceRequest addConstraint(Constraint c) {
        this.constraints.add(c);
        return this;
    }

    /**
     * @return Rückgabe des Interface, welches genutzt wird, um das Ergebnis oder den Timeout auszulösen.
     */
    public ILocationServiceListener getCallback()
    {
        return callback;
    }

    /**
     * @return das Intervall an welchem die Location berechnet werden soll. Ist der Wert 0 wird ein singuläres Ereignis
     *         ausgelöst, ist der Wert > 0, wird in dem entsprechenden Intervall die Location ermittelt.
     */
    public int getInterval()
    {
        return interval;
    }

    /**
     * @return der aktuelle Timeout für den LocationServiceRequest.
     */
    public long getTimeout()
    {
        return timeout;
    }

    /**
     * Stops at the first rejecting constraint, so later constraints are not evaluated.
     */
    public final boolean matches(GeoPositioning gp) {
        for(Constraint c : constraints) {
            if (!c.matches(gp)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Setzt ein (neues) Interface.
     *
     * @param callback Reagiert ab nun auf den Timeout bzgl. des Requests
     */
    public void setCallback(ILocationServiceListener callback)
    {
        this.callback = callback;
    }

    /**
     * Setzt das Interval, in welchem eine Location zu ermitteln ist. Setzt man dies auf 0, bedeutet es, dass nur ein
     * einziges Mal ein Ereignis ausgelöst wird.
     *
     * @param interval Das Intervall, in welchem die Location abgefragt werden soll.
     */
    public LocationServiceRequest setInterval(int interval)
    {
        this.interval = interval;
        return this;
    }

    /**
     * Setzt die Timeout Zeit für den LocationServiceRequest. Setzt man dies auf 0, so ist es wie eine Anfrage ohne
     * Timeout.
     *
     * @param timeout Timeout in Millisekunden; wird nur bei Anfragen ohne Intervall berücksichtigt.
     */
    public LocationServiceRequest setTimeout(long timeout)
    {
        this.timeout = timeout;
        return this;
    }
}
