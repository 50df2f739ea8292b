/*
 * Holds a location-match result: a shared HCICommon part and a nested Match object whose only
 * content is a list of HCILocation entries, read as getMatch().getLocL().
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public class HCIServiceResult_LocMatch extends HCIServiceResult
{

    private HCICommon common;
    private Match match;

    public HCICommon getCommon()
    {
        return common;
    }

    public Match getMatch()
    {
        return match;
    }

    public void setCommon(HCICommon common)
    {
        this.common = common;
    }

    public void setMatch(Match match)
    {
        this.match = match;
    }

    public static class Match
    {

        /**
         * Starts as an empty list, so a new Match returns an empty list rather than null until
         * setLocL replaces it.
         */
        private List<HCILocation> locL = new ArrayList<HCILocation>();

        public List<HCILocation> getLocL()
        {
            return locL;
        }

        public void setLocL(List<HCILocation> locL)
        {
            this.locL = locL;
        }

    }

}
