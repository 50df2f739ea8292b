package de.talnolor.cloud.model;

import talnolor.SerializedField;

/**
 * Defaults to FALSE when the response does not contain validType.
 */
public class RefreshLoginResultData extends AbstractLoginResultData {

    @SerializedField
    private ValidType validType = ValidType.FALSE;

    public ValidType getValidType() {
        return validType;
    }
}
