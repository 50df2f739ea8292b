/*
 * Adds a client name and a mobile flag to the base request fields for the login-related payloads.
 */
package de.talnolor.cloud.model;

import com.google.gson.annotations.Expose;

public class MobileRequestData extends BaseRequestData {
    @Expose
    private String clientName;
    @Expose
    private Boolean mobile;

    public static abstract class Builder<T extends MobileRequestData, S extends BaseRequestData.Builder<T, S>> extends BaseRequestData.Builder<T, S> {

        public Builder(T data) {
            super(data);
        }

        /**
         * The cast is needed because data is typed T, and private MobileRequestData fields cannot
         * be reached through the type variable; the bound on T makes the cast succeed.
         */
        private MobileRequestData getData() {
            return (MobileRequestData) data;
        }

        public S setClientName(String clientName) {
            getData().clientName = clientName;
            return getThis();
        }

        public S setMobile(Boolean mobile) {
            getData().mobile = mobile;
            return getThis();
        }
    }
}
