/*
 * Password reset request naming the user and saying whether an email should be sent.
 */
package de.talnolor.cloud.model;

import com.google.gson.annotations.Expose;

public class ResetPasswordRequestData extends BaseRequestData {

    /**
     * Defaults to true, so the flag is sent as true unless setSendEmail(false) is called.
     */
    @Expose
    private Boolean sendEmail = true;
    @Expose
    private String userName;

    /**
     * Private, so instances come only from the nested Builder, which can still call it.
     */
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
