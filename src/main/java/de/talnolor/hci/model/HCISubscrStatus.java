/*
 * Enum of the eight states a subscription can report, from ACTIVE to SNOOZED_TODAY; each
 * constant's @SerializedName equals the string toString returns, and fromValue maps that string
 * back through a static map.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

public enum HCISubscrStatus
{

    @SerializedName("ACTIVE")
    ACTIVE("ACTIVE"),
    @SerializedName("DEACTIVATED_BY_USER")
    DEACTIVATED_BY_USER("DEACTIVATED_BY_USER"),
    @SerializedName("END_OF_MONITORING")
    END_OF_MONITORING("END_OF_MONITORING"),
    @SerializedName("EXPIRED")
    EXPIRED("EXPIRED"),
    @SerializedName("INVALID")
    INVALID("INVALID"),
    @SerializedName("MONITORING")
    MONITORING("MONITORING"),
    @SerializedName("NOT_MATCHING")
    NOT_MATCHING("NOT_MATCHING"),
    @SerializedName("SNOOZED_TODAY")
    SNOOZED_TODAY("SNOOZED_TODAY");
    private final java.lang.String value;
    /**
     * Filled in the static block below because enum constructors may not touch static fields; by
     * then values() holds every constant, so each string maps to exactly one constant.
     */
    private static java.util.Map<java.lang.String, HCISubscrStatus> constants = new java.util.HashMap<java.lang.String, HCISubscrStatus>();

    static
    {
        for (HCISubscrStatus c : values())
        {
            constants.put(c.value, c);
        }
    }

    private HCISubscrStatus(java.lang.String value)
    {
        this.value = value;
    }

    public java.lang.String toString()
    {
        return this.value;
    }

    /**
     * For example "EXPIRED" returns EXPIRED, while "Expired" throws.
     */
    public static HCISubscrStatus fromValue(java.lang.String value)
    {
        HCISubscrStatus constant = constants.get(value);
        if (constant == null)
        {
            throw new IllegalArgumentException(value);
        } else
        {
            return constant;
        }
    }

}
