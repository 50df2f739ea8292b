/*
 * Request payload for storing a data safe value; CloudRequest marks it as zippable.
 */
package de.talnolor.cloud.model;

import com.google.gson.annotations.Expose;

public class DataSaveRequestData extends BaseRequestData {
    @Expose
    private String authKey;
    @Expose
    private String dataSafeKey;
    @Expose
    private String dataSafeValue;
    @Expose
    private String userToken;


    /**
     * Works like DataReadRequestData.Builder but also sets dataSafeValue. Each setter writes the
     * single instance made in the constructor, so one Builder yields one object however often
     * create is called.
     */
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
