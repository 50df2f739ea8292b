/*
 * Wraps one request payload in the envelope that Gson serialises, with each payload kind in its
 * own named field. Each constructor fills the field for its argument type and leaves the others
 * null. The register constructor is the exception, since it can fill both the register and delete
 * fields. isZipable is true only for the data safe read and write payloads.
 */
package de.talnolor.cloud.model;

import com.google.gson.annotations.Expose;

public class CloudRequest {

    @Expose
    private DataReadRequestData dataSafeLookUpReq;
    @Expose
    private DataSaveRequestData dataSafeDepositReq;
    @Expose
    private LoginRequestData loginReq;
    @Expose
    private LogoutRequestData logoutReq;
    @Expose
    private RefreshLoginRequestData refreshLoginReq;
    @Expose
    private RegisterRequestData registerUserReq;
    @Expose
    private UnregisterRequestData deleteUserReq;
    @Expose
    private ResetPasswordRequestData resetPasswordReq;
    @Expose
    private UserTokenLoginRequestData loginByUserTokenReq;
    @Expose
    private IMEILoginRequestData loginByLoginTokenReq;

    private boolean isZipable;


    public CloudRequest(LoginRequestData requestData) {
        isZipable = false;
        loginReq = requestData;
    }

    public CloudRequest(RefreshLoginRequestData requestData) {
        isZipable = false;
        refreshLoginReq = requestData;
    }

    public CloudRequest(TokenizedLoginRequestData requestData) {
        isZipable = false;
        // Chooses the field by runtime subclass; any other TokenizedLoginRequestData subclass
        // leaves both token fields null.
        if (requestData instanceof UserTokenLoginRequestData) {
            loginByUserTokenReq = (UserTokenLoginRequestData) requestData;
        } else if (requestData instanceof IMEILoginRequestData) {
            loginByLoginTokenReq = (IMEILoginRequestData) requestData;
        }
    }

    public CloudRequest(LogoutRequestData requestData) {
        isZipable = false;
        logoutReq = requestData;
    }

    public CloudRequest(UnregisterRequestData requestData) {
        isZipable = false;
        deleteUserReq = requestData;
    }

    public CloudRequest(RegisterRequestData registerUserRequest,
                        UnregisterRequestData deleteUserRequest) {
        isZipable = false;
        registerUserReq = registerUserRequest;
        deleteUserReq = deleteUserRequest;
    }

    public CloudRequest(ResetPasswordRequestData requestData) {
        isZipable = false;
        resetPasswordReq = requestData;
    }

    public CloudRequest(DataSaveRequestData requestData) {
        isZipable = true;
        dataSafeDepositReq = requestData;
    }

    public CloudRequest(DataReadRequestData requestData) {
        isZipable = true;
        dataSafeLookUpReq = requestData;
    }

    public boolean isZipable() {
        return isZipable;
    }
}
