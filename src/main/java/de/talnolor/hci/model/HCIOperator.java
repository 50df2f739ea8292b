package de.talnolor.hci.model;

public class HCIOperator
{

    private String name;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

}
