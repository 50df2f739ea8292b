/*
 * Enum of three constants, F, P and N, each bound to the same one-letter string. Gson reads and
 * writes that string through @SerializedName, and fromValue maps it back to a constant.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCIJourneySubscriptionState
{

    @SerializedName("F")
    F("F"),
    @SerializedName("P")
    P("P"),
    @SerializedName("N")
    N("N");
    private final java.lang.String value;
    private static java.util.Map<java.lang.String, HCIJourneySubscriptionState> constants = new java.util.HashMap<java.lang.String, HCIJourneySubscriptionState>();

    static
    {
        // The map is filled here because enum constants are built before static fields such as
        // constants are initialized, so the constructor could not add to the map.
        for (HCIJourneySubscriptionState c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCIJourneySubscriptionState(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    public static HCIJourneySubscriptionState fromValue(java.lang.String value)
    {
        HCIJourneySubscriptionState constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
