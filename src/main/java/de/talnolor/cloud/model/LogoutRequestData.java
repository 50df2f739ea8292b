package de.talnolor.cloud.model;

import talnolor.SerializedField;

/**
 * Ends the session identified by userToken.
 */
public class LogoutRequestData extends MobileRequestData {
    // LOGOUT
    @SerializedField
    private String userToken;

    public static class Builder extends MobileRequestData.Builder<LogoutRequestData, LogoutRequestData.Builder> {

        public Builder() {
            super(new LogoutRequestData());
        }

        @Override
        public Builder getThis() {
            return this;
        }

        public Builder setToken(String token) {
            data.userToken = token;
            return getThis();
        }
    }

}
