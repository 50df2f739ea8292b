/*
 * Lists four single-letter format codes; Gson writes each one as its own letter, and fromValue
 * maps the letter back to its constant.
 */
package de.talnolor.hci.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * The message format type.
 * <p>
 * <p>Java class for HCIMessageFormatType.
 */
public enum HCIMessageFormatType
{
    @SerializedName("B")
    B("B"),
    @SerializedName("I")
    I("I"),
    @SerializedName("N")
    N("N"),
    @SerializedName("U")
    U("U");
    /**
     * Filled once by the static block from values(), keyed by each constant's value string.
     */
    private static Map<String, HCIMessageFormatType> constants = new HashMap<>();

    static
    {
        for (HCIMessageFormatType c : values())
        {
            constants.put(c.value, c);
        }
    }

    private final String value;

    HCIMessageFormatType(String v)
    {
        this.value = v;
    }

    @Override
    public String toString()
    {
        return this.value;
    }

    /**
     * Exact, case-sensitive lookup. An unknown code, or null, finds no entry and throws
     * IllegalArgumentException carrying that input.
     */
    public static HCIMessageFormatType fromValue(String v)
    {
        HCIMessageFormatType constant = constants.get(v);
        if (constant == null)
        {
            throw new IllegalArgumentException(v);
        } else
        {
            return constant;
        }
    }

}
