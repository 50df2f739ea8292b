/*
 * Serves as the shared abstract base for trip-search results: the HCICommon block, the connection
 * list, two scroll context strings, the fpB and fpE strings, outward and return message lists, a
 * SotContext and a ConGroupSettings. The nested static classes SotContext and ConGroupSettings are
 * plain holders, used here only as field types. The class is abstract, so only a subclass of it
 * can be instantiated.
 */
package de.talnolor.hci.model;

import java.util.ArrayList;
import java.util.List;

public abstract class HCIServiceResult_GenericTripSearch extends HCIServiceResult
{

    private HCICommon common;
    /**
     * Starts as an empty list, so getOutConL does not return null unless setOutConL is given null.
     */
    private List<HCIConnection> outConL = new ArrayList<HCIConnection>();
    /**
     * One of these two strings is what a follow-up HCIServiceRequest_TripSearch stores in its
     * ctxScr field.
     */
    private String outCtxScrB;
    private String outCtxScrF;
    private String fpB;
    private String fpE;
    private List<HCIMessage> outGlobMsgL = new ArrayList<HCIMessage>();
    /**
     * No setter exists for this list, so it is filled only by adding to the instance that
     * getRetGlobMsgL returns.
     */
    private List<HCIMessage> retGlobMsgL = new ArrayList<HCIMessage>();
    private SotContext sotCtxt;
    private ConGroupSettings outConGrpSettings;

    public HCICommon getCommon()
    {
        return common;
    }

    public List<HCIConnection> getOutConL()
    {
        return outConL;
    }

    public String getOutCtxScrB()
    {
        return outCtxScrB;
    }

    public String getOutCtxScrF()
    {
        return outCtxScrF;
    }

    public String getFpB()
    {
        return fpB;
    }

    public String getFpE()
    {
        return fpE;
    }

    public List<HCIMessage> getOutGlobMsgL()
    {
        return outGlobMsgL;
    }

    public List<HCIMessage> getRetGlobMsgL()
    {
        return retGlobMsgL;
    }

    public SotContext getSotCtxt()
    {
        return sotCtxt;
    }

    public ConGroupSettings getOutConGrpSettings()
    {
        return outConGrpSettings;
    }

    public void setCommon(HCICommon common)
    {
        this.common = common;
    }

    public void setOutConL(List<HCIConnection> outConL)
    {
        this.outConL = outConL;
    }

    public void setOutCtxScrB(String outCtxScrB)
    {
        this.outCtxScrB = outCtxScrB;
    }

    public void setOutCtxScrF(String outCtxScrF)
    {
        this.outCtxScrF = outCtxScrF;
    }

    public void setFpB(String fpB)
    {
        this.fpB = fpB;
    }

    public void setFpE(String fpE)
    {
        this.fpE = fpE;
    }

    public void setOutGlobMsgL(List<HCIMessage> outGlobMsgL)
    {
        this.outGlobMsgL = outGlobMsgL;
    }

    public void setSotCtxt(SotContext sotCtxt)
    {
        this.sotCtxt = sotCtxt;
    }

    public void setOutConGrpSettings(ConGroupSettings outConGrpSettings)
    {
        this.outConGrpSettings = outConGrpSettings;
    }

    /**
     * Holds calcDate and calcTime as unparsed strings; because it is static, it can be created
     * without an enclosing result instance.
     */
    public static class SotContext
    {

        private String calcDate;
        private String calcTime;

        public String getCalcDate()
        {
            return calcDate;
        }

        public String getCalcTime()
        {
            return calcTime;
        }

        public void setCalcDate(String calcDate)
        {
            this.calcDate = calcDate;
        }

        public void setCalcTime(String calcTime)
        {
            this.calcTime = calcTime;
        }

    }

    /**
     * Wraps a single list of HCIConnectionScoreGroup, initialised empty so that getConGrpL can be
     * appended to directly.
     */
    public static class ConGroupSettings
    {

        private List<HCIConnectionScoreGroup> conGrpL = new ArrayList<HCIConnectionScoreGroup>();

        public List<HCIConnectionScoreGroup> getConGrpL()
        {
            return conGrpL;
        }

        public void setConGrpL(List<HCIConnectionScoreGroup> conGrpL)
        {
            this.conGrpL = conGrpL;
        }

    }

}
