/*
 * Carries one remark as a plain bean of type, code, prio, icoX, txtN and url, each stored and
 * returned unchanged.
 */
package de.talnolor.hci.model;

public class HCIRemark
{

    private HCIRemarkType type;
    private String code;
    /**
     * Boxed, so it is null when unset, and unboxing it into an int then throws
     * NullPointerException.
     */
    private Integer prio;
    private Integer icoX;
    private String txtN;
    private String url;

    public HCIRemarkType getType()
    {
        return type;
    }

    public String getCode()
    {
        return code;
    }

    public Integer getPrio()
    {
        return prio;
    }

    public Integer getIcoX()
    {
        return icoX;
    }

    public String getTxtN()
    {
        return txtN;
    }

    public String getUrl()
    {
        return url;
    }

    public void setType(HCIRemarkType type)
    {
        this.type = type;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public void setPrio(Integer prio)
    {
        this.prio = prio;
    }

    public void setIcoX(Integer icoX)
    {
        this.icoX = icoX;
    }

    public void setTxtN(String txtN)
    {
        this.txtN = txtN;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

}
