/*
 * Holds a station-board result: shared HCICommon data, the board direction as an
 * HCIStationBoardType, the listed journeys and a list of global messages.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_StationBoard extends HCIServiceResult
{

    private HCICommon common;
    /**
     * Holds DEP or ARR from HCIStationBoardType, and is null while unset.
     */
    private HCIStationBoardType type;
    /**
     * Both lists start empty, and the getters hand back the live list, so callers who add entries
     * change this object; a setter may also replace either list with null.
     */
    private List<HCIJourney> jnyL = new ArrayList<HCIJourney>();
    private List<HCIMessage> globMsgL = new ArrayList<HCIMessage>();

    public HCICommon getCommon()
    {
        return common;
    }

    public HCIStationBoardType getType()
    {
        return type;
    }

    public List<HCIJourney> getJnyL()
    {
        return jnyL;
    }

    public List<HCIMessage> getGlobMsgL()
    {
        return globMsgL;
    }

    public void setCommon(HCICommon common)
    {
        this.common = common;
    }

    public void setType(HCIStationBoardType type)
    {
        this.type = type;
    }

    public void setJnyL(List<HCIJourney> jnyL)
    {
        this.jnyL = jnyL;
    }

    public void setGlobMsgL(List<HCIMessage> globMsgL)
    {
        this.globMsgL = globMsgL;
    }

}
