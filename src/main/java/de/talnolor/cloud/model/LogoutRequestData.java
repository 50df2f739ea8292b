/*
 * Logout payload carrying a user token plus the mobile client fields.
 */
package de.talnolor.cloud.model;

import com.google.gson.annotations.Expose;

public class LogoutRequestData extends MobileRequestData {
    // LOGOUT
    @Expose
    private String userToken;

    public static class Builder extends MobileRequestData.Builder<LogoutRequestData, LogoutRequestData.Builder> {

        public Builder() {
            super(new LogoutRequestData());
        }

        @Override
        public Builder getThis() {
            return this;
        }

        /**
         * Writes the userToken field despite the shorter method name; CloudRequest sends the
         * result under logoutReq.
         */
        public Builder setToken(String token) {
            data.userToken = token;
            return getThis();
        }
    }

}
