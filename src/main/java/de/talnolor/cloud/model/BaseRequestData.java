/*
 * Holds the client identification fields sent with every cloud request, plus a generic builder
 * that subclasses extend. The self type S lets each setter return the concrete subclass builder,
 * so base and subclass setters can be chained in any order.
 */
package de.talnolor.cloud.model;

import com.google.gson.annotations.Expose;

public class BaseRequestData {

    @Expose
    private String dId;
    @Expose
    private Integer interVersion;
    @Expose
    private String platform;
    @Expose
    private String swName;
    @Expose
    private String swVersion;

    public static abstract class Builder<T extends BaseRequestData, S extends Builder<T, S>> {

        public T data;

        public Builder(T data) {
            this.data = data;
        }

        public abstract S getThis();

        /**
         * The upcast is needed because private BaseRequestData fields cannot be reached through a
         * reference typed as the type variable T.
         */
        private BaseRequestData getData() {
            return data;
        }

        public S setdId(String dId) {
            getData().dId = dId;
            return getThis();
        }

        public S setInterVersion(Integer interVersion) {
            getData().interVersion = interVersion;
            return getThis();
        }

        public S setPlatform(String platform) {
            getData().platform = platform;
            return getThis();
        }

        public S setSwName(String swName) {
            getData().swName = swName;
            return getThis();
        }

        public S setSwVersion(String swVersion) {
            getData().swVersion = swVersion;
            return getThis();
        }

        /**
         * Returns the same instance the setters changed, not a copy, so setters called afterwards
         * still change it.
         */
        public T create() {
            return data;
        }
    }
}
