/*
 * Password reset response read by Gson; unlike the other results it does not extend StatusHolder
 * and carries its own status code.
 */
package de.talnolor.cloud.model;

import com.google.gson.annotations.Expose;

public class ResetPasswordResultData {

    @Expose
    private Boolean emailSent;
    @Expose
    private String passwordToken;
    /**
     * Stays 0 when the response leaves it out.
     */
    @Expose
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
