package de.talnolor.hci.model;

/**
 * A color as the server sends it: red, green, blue and alpha, each 0 to 255 (alpha missing for opaque).
 */
public class HCIColor
{

    private Integer r;
    private Integer g;
    private Integer b;
    private Integer a;

    public Integer getR()
    {
        return r;
    }

    public Integer getG()
    {
        return g;
    }

    public Integer getB()
    {
        return b;
    }

    public Integer getA()
    {
        return a;
    }

    public void setR(Integer r)
    {
        this.r = r;
    }

    public void setG(Integer g)
    {
        this.g = g;
    }

    public void setB(Integer b)
    {
        this.b = b;
    }

    public void setA(Integer a)
    {
        this.a = a;
    }

}
