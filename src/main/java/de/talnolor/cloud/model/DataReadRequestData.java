/*
 * Request payload for reading one data safe entry; it adds an auth key, a data safe key and a user
 * token to the base fields.
 */
package de.talnolor.cloud.model;

import com.google.gson.annotations.Expose;

public class DataReadRequestData extends BaseRequestData {
    @Expose
    private String authKey;
    @Expose
    private String dataSafeKey;
    @Expose
    private String userToken;

    /**
     * Fixing S to this Builder makes the inherited setters return it, so base setters such as
     * setdId chain straight into setAuthKey.
     */
    public static class Builder extends BaseRequestData.Builder<DataReadRequestData, DataReadRequestData.Builder> {

        public Builder() {
            super(new DataReadRequestData());
        }

        @Override
        public DataReadRequestData.Builder getThis() {
            return this;
        }

        public Builder setAuthKey(String authKey) {
            data.authKey = authKey;
            return getThis();
        }

        public Builder setDataSafeKey(String dataSafeKey) {
            data.dataSafeKey = dataSafeKey;
            return getThis();
        }

        public Builder setUserToken(String userToken) {
            data.userToken = userToken;
            return getThis();
        }

    }
}
