/*
 * Response envelope that Gson fills from the server's JSON, with one field per response kind,
 * mirroring CloudRequest. Only the members present in the response are set, and the getters return
 * null for the others.
 */
package de.talnolor.cloud.model;

import com.google.gson.annotations.Expose;

public class CloudResult {

    @Expose
    private DataSaveResultData dataSafeDepositResp;
    @Expose
    private DataReadResultData dataSafeLookUpResp;
    @Expose
    private UnregisterResultData deleteUserResp;
    @Expose
    private LoginResultData loginResp;
    @Expose
    private LogoutResultData logoutResp;
    @Expose
    private RefreshLoginResultData refreshLoginResp;
    @Expose
    private RegisterResultData registerUserResp;
    @Expose
    private ResetPasswordResultData resetPasswordResp;

    /**
     * Each getter returns the stored object directly, without copying it.
     */
    public DataSaveResultData getDataSafeDepositResp() {
        return dataSafeDepositResp;
    }

    public DataReadResultData getDataSafeLookUpResp() {
        return dataSafeLookUpResp;
    }

    public UnregisterResultData getDeleteUserResp() {
        return deleteUserResp;
    }

    public LoginResultData getLoginResp() {
        return loginResp;
    }

    public LogoutResultData getLogoutResp() {
        return logoutResp;
    }

    public RefreshLoginResultData getRefreshLoginResp() {
        return refreshLoginResp;
    }

    public RegisterResultData getRegisterUserResp() {
        return registerUserResp;
    }

    public ResetPasswordResultData getResetPasswordResp() {
        return resetPasswordResp;
    }
}
