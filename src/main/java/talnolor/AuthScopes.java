/*
 * Statically creates one shared AuthClientBuilder kept in clientFactory, and also builds a
 * ClientFactory and two Scope objects that are not stored.
 */
package talnolor;

import com.google.android.gms.common.api.Scope;

public final class AuthScopes {

    public static final AuthClientBuilder clientFactory;

    static {
        clientFactory = new AuthClientBuilder();
        new ClientFactory();
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}
