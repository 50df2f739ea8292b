package de.talnolor.hci.model;

public class HCIIcon
{

    private String res;

    public String getRes()
    {
        return res;
    }

    public void setRes(String res)
    {
        this.res = res;
    }

}
