package de.talnolor.cloud.model;

import talnolor.SerializedField;

/**
 * Response envelope. Normally only the field for the operation that was sent is filled; all other
 * getters return null.
 */
public class CloudResult {

    @SerializedField
    private DataSaveResultData dataSafeDepositResp;
    @SerializedField
    private DataReadResultData dataSafeLookUpResp;
    @SerializedField
    private UnregisterResultData deleteUserResp;
    @SerializedField
    private LoginResultData loginResp;
    @SerializedField
    private LogoutResultData logoutResp;
    @SerializedField
    private RefreshLoginResultData refreshLoginResp;
    @SerializedField
    private RegisterResultData registerUserResp;
    @SerializedField
    private ResetPasswordResultData resetPasswordResp;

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
