/*
 * Wraps the list of HCISubscrEventRT entries that HCISubscrDetails holds as its event history; the
 * list starts empty and the getter returns it uncopied.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCISubscrEventHistory
{

    private List<HCISubscrEventRT> rtEvents = new ArrayList<HCISubscrEventRT>();

    public List<HCISubscrEventRT> getRtEvents()
    {
        return rtEvents;
    }

    public void setRtEvents(List<HCISubscrEventRT> rtEvents)
    {
        this.rtEvents = rtEvents;
    }

}
