package de.talnolor.data.request.connection.groups;

/**
 * One configured request of the connection groups; the groups name it by id in their request ids.
 */
public class RequestConfiguration {

    private String id;
    private boolean autosend;

    public String getId() {
        return id;
    }

    /**
     * @return whether the request is sent with every search, whichever group is shown
     */
    public boolean isAutosend() {
        return autosend;
    }
}
