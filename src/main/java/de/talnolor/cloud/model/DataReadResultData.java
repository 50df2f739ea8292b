/*
 * Data safe read response that adds dataSafeValue to what StatusHolder provides.
 */
package de.talnolor.cloud.model;

import com.google.gson.annotations.Expose;
import talnolor.StatusHolder;

public class DataReadResultData extends StatusHolder {

    @Expose
    private String dataSafeValue;

    public String getDataSafeValue() {
        return dataSafeValue;
    }
}
