/*
 * Account deletion payload carrying only a user token besides the base fields.
 */
package de.talnolor.cloud.model;

import com.google.gson.annotations.Expose;

public class UnregisterRequestData extends BaseRequestData {
    //DEREGISTER
    @Expose
    private String userToken;


    public static class Builder extends BaseRequestData.Builder<UnregisterRequestData, UnregisterRequestData.Builder> {

        public Builder() {
            super(new UnregisterRequestData());
        }

        @Override
        public UnregisterRequestData.Builder getThis() {
            return this;
        }

        /**
         * CloudRequest places the built object under deleteUserReq, either alone or next to a
         * registration.
         */
        public UnregisterRequestData.Builder setUserToken(String userToken) {
            data.userToken = userToken;
            return getThis();
        }
    }

}
