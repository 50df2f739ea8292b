package de.talnolor.hci.handler.options;

import de.talnolor.hci.model.HCIGisFilter;
import de.talnolor.hci.model.HCIJourneyFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters one request option adds to a request, read from the raw resource haf_hci_connection_options.
 * A handler applies when the option's value equals triggerValue (or always, without one); replaceByValue is the
 * placeholder in the filters that the option's value takes the place of.
 */
public class HciOptionHandler<T>
{

    private boolean omitDefault;
    private T triggerValue;
    private T replaceByValue;
    private List<HCIJourneyFilter> jnyFltrL = new ArrayList<HCIJourneyFilter>();
    private List<HCIGisFilter> gisFltrL = new ArrayList<HCIGisFilter>();

    public boolean isOmitDefault()
    {
        return omitDefault;
    }

    public T getTriggerValue()
    {
        return triggerValue;
    }

    public T getReplaceByValue()
    {
        return replaceByValue;
    }

    public List<HCIJourneyFilter> getJnyFltrL()
    {
        return jnyFltrL;
    }

    public List<HCIGisFilter> getGisFltrL()
    {
        return gisFltrL;
    }

}
