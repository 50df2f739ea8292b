/*
 * Payload that renews a login by sending the user token with the mobile client fields;
 * CloudRequest sends it under refreshLoginReq.
 */
package de.talnolor.cloud.model;

import com.google.gson.annotations.Expose;

public class RefreshLoginRequestData extends MobileRequestData {

    // REFRESH LOGIN
    @Expose
    private String userToken;

    public static class Builder extends MobileRequestData.Builder<RefreshLoginRequestData, RefreshLoginRequestData.Builder> {

        public Builder() {
            super(new RefreshLoginRequestData());
        }

        @Override
        public Builder getThis() {
            return this;
        }


        /**
         * Sets userToken; calling it again replaces the earlier token.
         */
        public Builder setToken(String token) {
            data.userToken = token;
            return getThis();
        }
    }
}
