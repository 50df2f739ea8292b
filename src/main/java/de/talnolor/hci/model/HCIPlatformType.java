/*
 * Enum of ten platform kinds, PL, ST, CO, CI, GA, PI, FL, SL, X and H. Gson reads and writes each
 * one as the string equal to its name through @SerializedName.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCIPlatformType
{

    @SerializedName("PL")
    PL("PL"),
    @SerializedName("ST")
    ST("ST"),
    @SerializedName("CO")
    CO("CO"),
    @SerializedName("CI")
    CI("CI"),
    @SerializedName("GA")
    GA("GA"),
    @SerializedName("PI")
    PI("PI"),
    @SerializedName("FL")
    FL("FL"),
    @SerializedName("SL")
    SL("SL"),
    @SerializedName("X")
    X("X"),
    @SerializedName("H")
    H("H");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCIPlatformType> constants = new java.util.HashMap<java.lang.String, HCIPlatformType>();

    static
    {
        for (HCIPlatformType c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCIPlatformType(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    /**
     * Resolves through the map filled once at class load. fromValue("GA") returns GA, while lower
     * case, null or any string outside the ten names throws IllegalArgumentException with that
     * input as its message.
     */
    public static HCIPlatformType fromValue(java.lang.String value)
    {
        HCIPlatformType constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
