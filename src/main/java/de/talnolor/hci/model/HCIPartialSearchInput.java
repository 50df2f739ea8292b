/*
 * Wraps a single HCIPartialSearchReplacement reference, which stays null until
 * setReplacementSearch stores one.
 */
package de.talnolor.hci.model;

public class HCIPartialSearchInput
{

    private HCIPartialSearchReplacement replacementSearch;

    public HCIPartialSearchReplacement getReplacementSearch()
    {
        return replacementSearch;
    }

    public void setReplacementSearch(HCIPartialSearchReplacement replacementSearch)
    {
        this.replacementSearch = replacementSearch;
    }

}
