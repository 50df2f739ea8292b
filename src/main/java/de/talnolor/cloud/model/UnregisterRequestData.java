package de.talnolor.cloud.model;

import talnolor.SerializedField;

/**
 * Deletes the user identified by userToken.
 */
public class UnregisterRequestData extends BaseRequestData {
    //DEREGISTER
    @SerializedField
    private String userToken;


    public static class Builder extends BaseRequestData.Builder<UnregisterRequestData, UnregisterRequestData.Builder> {

        public Builder() {
            super(new UnregisterRequestData());
        }

        @Override
        public UnregisterRequestData.Builder getThis() {
            return this;
        }

        public UnregisterRequestData.Builder setUserToken(String userToken) {
            data.userToken = userToken;
            return getThis();
        }
    }

}
