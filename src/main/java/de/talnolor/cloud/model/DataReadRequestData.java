package de.talnolor.cloud.model;

import talnolor.SerializedField;

/**
 * Request to read the value stored under dataSafeKey.
 */
public class DataReadRequestData extends BaseRequestData {
    @SerializedField
    private String authKey;
    @SerializedField
    private String dataSafeKey;
    @SerializedField
    private String userToken;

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
