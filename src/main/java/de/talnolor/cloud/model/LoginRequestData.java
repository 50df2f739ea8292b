/*
 * Login payload with user name and password plus the mobile client fields; CloudRequest sends it
 * under loginReq.
 */
package de.talnolor.cloud.model;

import com.google.gson.annotations.Expose;

/**
 * There are multiple ways to login:
 * - by providing user/password
 */
public class LoginRequestData extends MobileRequestData {
    // LOGIN WITH PASSWORD AND USERNAME
    @Expose
    private String passwd;
    @Expose
    private String user;

    /**
     * Passing this Builder as S makes setClientName and setMobile return it, so they chain with
     * setUser and setPasswd.
     */
    public static class Builder extends MobileRequestData.Builder<LoginRequestData, Builder> {

        public Builder() {
            super(new LoginRequestData());
        }

        @Override
        public Builder getThis() {
            return this;
        }

        public Builder setPasswd(String passwd) {
            data.passwd = passwd;
            return getThis();
        }

        public Builder setUser(String user) {
            data.user = user;
            return getThis();
        }
    }
}
