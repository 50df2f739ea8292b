/*
 * Request body naming a line by lineId, with a pid string and a boxed reslvHimMsgs flag.
 */
package de.talnolor.hci.model;

public class HCIServiceRequest_LineDetails extends HCIServiceRequest
{

    private String lineId;
    private String pid;
    /**
     * Boxed, so null, meaning unset, stays distinct from an explicit false.
     */
    private Boolean reslvHimMsgs;

    public String getLineId()
    {
        return lineId;
    }

    public String getPid()
    {
        return pid;
    }

    public Boolean getReslvHimMsgs()
    {
        return reslvHimMsgs;
    }

    public void setLineId(String lineId)
    {
        this.lineId = lineId;
    }

    public void setPid(String pid)
    {
        this.pid = pid;
    }

    public void setReslvHimMsgs(Boolean reslvHimMsgs)
    {
        this.reslvHimMsgs = reslvHimMsgs;
    }

}
