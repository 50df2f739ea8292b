package de.talnolor.hci.model;

public class HCIServiceDays
{

    private String sDaysR;
    private String sDaysI;
    private String sDaysB;

    public String getSDaysR()
    {
        return sDaysR;
    }

    public String getSDaysI()
    {
        return sDaysI;
    }

    public String getSDaysB()
    {
        return sDaysB;
    }

    public void setSDaysR(String sDaysR)
    {
        this.sDaysR = sDaysR;
    }

    public void setSDaysI(String sDaysI)
    {
        this.sDaysI = sDaysI;
    }

    public void setSDaysB(String sDaysB)
    {
        this.sDaysB = sDaysB;
    }

}
