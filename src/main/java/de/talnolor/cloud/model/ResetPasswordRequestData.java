package de.talnolor.cloud.model;

import talnolor.SerializedField;

/**
 * The constructor is private, so instances can only be made through the Builder.
 */
public class ResetPasswordRequestData extends BaseRequestData {

    /**
     * Defaults to true, so an e-mail is requested unless the caller turns it off.
     */
    @SerializedField
    private Boolean sendEmail = true;
    @SerializedField
    private String userName;

    private ResetPasswordRequestData() {
    }

    public static class Builder extends BaseRequestData.Builder<ResetPasswordRequestData, ResetPasswordRequestData.Builder> {

        public Builder() {
            super(new ResetPasswordRequestData());
        }

        @Override
        public Builder getThis() {
            return this;
        }

        public Builder setSendEmail(boolean sendEmail) {
            data.sendEmail = sendEmail;
            return getThis();
        }

        public Builder setUserName(String userName) {
            data.userName = userName;
            return getThis();
        }
    }

}
