/*
 * Token login payload that keeps its token in userToken; CloudRequest sends it under
 * loginByUserTokenReq.
 */
package de.talnolor.cloud.model;

import com.google.gson.annotations.Expose;

public class UserTokenLoginRequestData extends TokenizedLoginRequestData {

    @Expose
    private String userToken;

    public static class Builder extends TokenizedLoginRequestData.Builder {

        public Builder() {
            super(new UserTokenLoginRequestData());
        }

        @Override
        public UserTokenLoginRequestData.Builder getThis() {
            return this;
        }

        @Override
        public Builder setToken(String token) {
            // The cast is needed because data is typed as the abstract base. This Builder always
            // supplies a UserTokenLoginRequestData, so the check passes.
            if (data instanceof UserTokenLoginRequestData) {
                ((UserTokenLoginRequestData) data).userToken = token;
            }
            return this;
        }
    }
}
