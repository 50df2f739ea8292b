/*
 * Plain mutable holder for a name, key, request and value string plus a login-screen flag, each
 * with a getter and setter. No validation is done.
 */
package de.talnolor.ticketing.web;

public final class ProviderJsonData {
    private boolean showLoginScreen;

    private String name;
    private String key;
    private String request;
    private String value;

    /**
     * Leaves every string null and showLoginScreen false until the setters run.
     */
    public ProviderJsonData() {

    }

    public final String getKey() {
        return key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getRequest() {
        return request;
    }

    public final void setRequest(String request) {
        this.request = request;
    }

    public final boolean getShowLoginScreen() {
        return showLoginScreen;
    }

    public final void setShowLoginScreen(boolean showLoginScreen) {
        this.showLoginScreen = showLoginScreen;
    }

    public final String getValue() {
        return value;
    }

    public final void setValue(String value) {
        this.value = value;
    }
}
