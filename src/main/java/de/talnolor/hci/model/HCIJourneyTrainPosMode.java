/*
 * Enum of seven modes whose wire strings equal their constant names. @SerializedName fixes the
 * text Gson uses, toString returns the same text, and fromValue turns text back into a constant
 * through a map built once at class load.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCIJourneyTrainPosMode
{

    @SerializedName("CALC")
    CALC("CALC"),
    @SerializedName("CALC_FOR_REPORT")
    CALC_FOR_REPORT("CALC_FOR_REPORT"),
    @SerializedName("CALC_FOR_REPORT_START")
    CALC_FOR_REPORT_START("CALC_FOR_REPORT_START"),
    @SerializedName("CALC_ONLY")
    CALC_ONLY("CALC_ONLY"),
    @SerializedName("CALC_REPORT")
    CALC_REPORT("CALC_REPORT"),
    @SerializedName("REPORT_ONLY")
    REPORT_ONLY("REPORT_ONLY"),
    @SerializedName("REPORT_ONLY_WITH_STOPS")
    REPORT_ONLY_WITH_STOPS("REPORT_ONLY_WITH_STOPS");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCIJourneyTrainPosMode> constants = new java.util.HashMap<java.lang.String, HCIJourneyTrainPosMode>();

    static
    {
        for (HCIJourneyTrainPosMode c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCIJourneyTrainPosMode(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    /**
     * Lookup is exact and case-sensitive. fromValue("CALC_ONLY") returns CALC_ONLY, while
     * "calc_only" or null finds no entry and throws IllegalArgumentException with the input as its
     * message.
     */
    public static HCIJourneyTrainPosMode fromValue(java.lang.String value)
    {
        HCIJourneyTrainPosMode constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
