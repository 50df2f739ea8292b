package de.talnolor.hci.model;


/**
 * The data of a location of a mobility provider (e.g. a sharing vehicle): the provider, the link into its app (clickout) and its external content.
 */
public class HCILocationMCPData
{

    private String provider;
    private String clickout;
    private HCIExternalContent extCont;

    public String getProvider()
    {
        return provider;
    }

    public String getClickout()
    {
        return clickout;
    }

    public HCIExternalContent getExtCont()
    {
        return extCont;
    }

    public void setProvider(String provider)
    {
        this.provider = provider;
    }

    public void setClickout(String clickout)
    {
        this.clickout = clickout;
    }

    public void setExtCont(HCIExternalContent extCont)
    {
        this.extCont = extCont;
    }
}
