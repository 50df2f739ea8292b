package de.talnolor.hci.model;

/**
 * The environmental figures of a connection: a rating and the CO2 emission.
 */
public class HCIEco
{

    private Integer rating;
    private Float co2;

    public Integer getRating()
    {
        return rating;
    }

    public Float getCo2()
    {
        return co2;
    }

    public void setRating(Integer rating)
    {
        this.rating = rating;
    }

    public void setCo2(Float co2)
    {
        this.co2 = co2;
    }

}
