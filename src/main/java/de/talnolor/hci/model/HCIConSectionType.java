/*
 * Names eleven kinds of connection section, each tied to its short wire string; Gson maps the
 * strings through SerializedName, and fromValue and toString do the same by hand.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCIConSectionType
{

    @SerializedName("JNY")
    JNY("JNY"),
    @SerializedName("WALK")
    WALK("WALK"),
    @SerializedName("TRSF")
    TRSF("TRSF"),
    @SerializedName("BIKE")
    BIKE("BIKE"),
    @SerializedName("KISS")
    KISS("KISS"),
    @SerializedName("PARK")
    PARK("PARK"),
    @SerializedName("TAXI")
    TAXI("TAXI"),
    @SerializedName("TETA")
    TETA("TETA"),
    @SerializedName("CHKI")
    CHKI("CHKI"),
    @SerializedName("CHKO")
    CHKO("CHKO"),
    @SerializedName("DEVI")
    DEVI("DEVI");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCIConSectionType> constants = new java.util.HashMap<java.lang.String, HCIConSectionType>();

    /**
     * Filled once after all constants exist, since an enum constructor cannot use this static map.
     */
    static
    {
        for (HCIConSectionType c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCIConSectionType(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    /**
     * Case-sensitive exact lookup in the static map: fromValue("WALK") returns WALK, but "walk",
     * an unlisted string or null throws IllegalArgumentException carrying the input.
     */
    public static HCIConSectionType fromValue(java.lang.String value)
    {
        HCIConSectionType constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
