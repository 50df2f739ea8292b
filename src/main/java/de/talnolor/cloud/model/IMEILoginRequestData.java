/*
 * Token login payload that keeps its token in loginToken; CloudRequest sends it under
 * loginByLoginTokenReq.
 */
package de.talnolor.cloud.model;

import com.google.gson.annotations.Expose;

public class IMEILoginRequestData extends TokenizedLoginRequestData {

    @Expose
    private String loginToken;

    public static class Builder extends TokenizedLoginRequestData.Builder {

        public Builder() {
            super(new IMEILoginRequestData());
        }

        @Override
        public IMEILoginRequestData.Builder getThis() {
            return this;
        }

        @Override
        public IMEILoginRequestData.Builder setToken(String token) {
            // The inherited data field is typed as TokenizedLoginRequestData, so a cast is needed.
            // This Builder's constructor always supplies this subclass, so the check passes.
            if (data instanceof IMEILoginRequestData) {
                ((IMEILoginRequestData) data).loginToken = token;
            }
            return this;
        }
    }
}
