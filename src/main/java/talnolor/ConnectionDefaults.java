/*
 * Lists the two default connection providers, primary before secondary.
 */
package talnolor;

public final class ConnectionDefaults {

    public static final ConnectionProvider[] defaults = {
            ConnectionProviders.primary,
            ConnectionProviders.secondary
    };

}
