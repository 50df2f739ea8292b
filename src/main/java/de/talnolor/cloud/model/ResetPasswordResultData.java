package de.talnolor.cloud.model;

import talnolor.SerializedField;

/**
 * Unlike most results it does not extend StatusHolder; its status is carried in
 * resetPasswordStatusCode, which defaults to 0.
 */
public class ResetPasswordResultData {

    @SerializedField
    private Boolean emailSent;
    @SerializedField
    private String passwordToken;
    @SerializedField
    private Integer resetPasswordStatusCode = 0;

    public Boolean getEmailSent() {
        return emailSent;
    }

    public String getPasswordToken() {
        return passwordToken;
    }

    public Integer getResetPasswordStatusCode() {
        return resetPasswordStatusCode;
    }
}
