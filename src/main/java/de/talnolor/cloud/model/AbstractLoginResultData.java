/*
 * Holds the Gson-mapped login response fields shared by the login and refresh results.
 */
package de.talnolor.cloud.model;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class AbstractLoginResultData {

    @Expose
    private List<String> loggedInClients = new ArrayList<>();
    @Expose
    private Long serverTime = 0L;
    /**
     * Set from serverTime when the object is built, so both fields start at 0 and stay 0 when the
     * response leaves them out.
     */
    @Expose
    private Long validUntil = serverTime;

    public List<String> getLoggedInClients() {
        return loggedInClients;
    }

    public Long getServerTime() {
        return serverTime;
    }

    public Long getValidUntil() {
        return validUntil;
    }
}
