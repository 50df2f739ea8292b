/*
 * Registration payload with user name and password. It extends BaseRequestData directly, so unlike
 * LoginRequestData it has no client name or mobile flag.
 */
package de.talnolor.cloud.model;

import com.google.gson.annotations.Expose;

public class RegisterRequestData extends BaseRequestData {
    // REGISTER
    @Expose
    private String passwd;
    @Expose
    private String user;

    /**
     * CloudRequest can send the built object together with an UnregisterRequestData in one
     * request.
     */
    public static class Builder extends BaseRequestData.Builder<RegisterRequestData, Builder> {

        public Builder() {
            super(new RegisterRequestData());
        }

        @Override
        public Builder getThis() {
            return this;
        }

        public Builder setPasswd(String passwd) {
            data.passwd = passwd;
            return getThis();
        }

        public Builder setUser(String user) {
            data.user = user;
            return getThis();
        }
    }
}
