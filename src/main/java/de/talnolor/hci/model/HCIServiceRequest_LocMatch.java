/*
 * Request body wrapping a single HCILocationInput, stored by reference and returned unchanged.
 */
package de.talnolor.hci.model;

public class HCIServiceRequest_LocMatch extends HCIServiceRequest
{

    private HCILocationInput input;

    public HCILocationInput getInput()
    {
        return input;
    }

    public void setInput(HCILocationInput input)
    {
        this.input = input;
    }

}
