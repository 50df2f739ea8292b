/*
 * Wraps a single HCIGeoRect, which stays null until setRect stores one.
 */
package de.talnolor.hci.model;

public class HCIGeoSelection
{

    private HCIGeoRect rect;

    public HCIGeoRect getRect()
    {
        return rect;
    }

    public void setRect(HCIGeoRect rect)
    {
        this.rect = rect;
    }

}
