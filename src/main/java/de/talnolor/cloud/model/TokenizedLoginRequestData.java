/*
 * Common base for logins that reuse a token from an earlier login; each subclass builder decides
 * which field setToken fills.
 */
package de.talnolor.cloud.model;

public abstract class TokenizedLoginRequestData extends MobileRequestData {
    // LOGIN WITH TOKEN FROM A PREVIOUS LOGIN

    public static abstract class Builder extends MobileRequestData.Builder<TokenizedLoginRequestData, Builder> {

        public Builder(TokenizedLoginRequestData data) {
            super(data);
        }

        public abstract TokenizedLoginRequestData.Builder setToken(String token);
    }

}
