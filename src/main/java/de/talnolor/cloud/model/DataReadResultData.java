package de.talnolor.cloud.model;

import talnolor.SerializedField;
import talnolor.StatusHolder;

/**
 * Carries the value read for the requested key.
 */
public class DataReadResultData extends StatusHolder {

    @SerializedField
    private String dataSafeValue;

    public String getDataSafeValue() {
        return dataSafeValue;
    }
}
