/*
 * Passes its host, path, authentication, configuration, client, context and user-agent arguments
 * unchanged to LocationRequestBuilder and adds no state or behaviour of its own.
 */
package haf;

import android.content.Context;

import talnolor.LocationRequestBuilder;

import de.talnolor.utils.HciInterfaceAuthentication;
import de.talnolor.utils.HciInterfaceClient;
import de.talnolor.utils.HciInterfaceConfiguration;

public final class CustomHciAuthenticatedClient extends LocationRequestBuilder {
    public CustomHciAuthenticatedClient(String host, String path, HciInterfaceAuthentication auth, HciInterfaceConfiguration conf, HciInterfaceClient client, Context context, String userAgent) {
        super(host, path, auth, conf, client, context, userAgent);
    }
}
