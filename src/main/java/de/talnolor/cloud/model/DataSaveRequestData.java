package de.talnolor.cloud.model;

import talnolor.SerializedField;

/**
 * Request to store dataSafeValue under dataSafeKey.
 */
public class DataSaveRequestData extends BaseRequestData {
    @SerializedField
    private String authKey;
    @SerializedField
    private String dataSafeKey;
    @SerializedField
    private String dataSafeValue;
    @SerializedField
    private String userToken;


    public static class Builder extends BaseRequestData.Builder<DataSaveRequestData, DataSaveRequestData.Builder> {

        public Builder() {
            super(new DataSaveRequestData());
        }

        @Override
        public DataSaveRequestData.Builder getThis() {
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

        public Builder setDataSafeValue(String dataSafeValue) {
            data.dataSafeValue = dataSafeValue;
            return getThis();
        }

        public Builder setUserToken(String userToken) {
            data.userToken = userToken;
            return getThis();
        }
    }
}
