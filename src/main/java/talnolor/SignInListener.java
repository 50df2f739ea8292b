/*
 * Relays connection progress for one API client, identified by apiKey, to the ApiManager that owns
 * it. Service binding results are posted to the manager's handler for later processing. Sign-in
 * failures disconnect the matching connection and report the failure to it.
 */
package talnolor;

import java.util.Set;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.AccountAccessor;
import com.google.android.gms.common.api.internal.ApiKey;

public final class SignInListener implements ServiceClient.ConnectionProgressCallbacks, SignInFailureHandler {
    public final ApiManager manager;
    public AccountAccessor accountAccessor;
    public Set scopes;
    public boolean connected;
    public final ApiSpec.ApiClient client;
    public final ApiKey apiKey;

    @Override
    public final void onServiceBindingResult(ConnectionResult connectionResult) {
        manager.handler.post(new ServiceBindingRunnable(this, connectionResult));
    }

    public final void onSignInFailed(ConnectionResult connectionResult) {
        // Nothing happens when the manager holds no connection for this key. Otherwise this must
        // run on the manager handler's thread, which the check enforces.
        ApiConnection connection = (ApiConnection) manager.connections.get(this.apiKey);
        if (connection != null) {
            Preconditions.checkHandlerThread(connection.manager.handler);
            ApiSpec.ApiClient client = connection.client;
            client.disconnect("onSignInFailed for " + client.getClass().getName() + " with " + connectionResult);
            connection.onFailure(connectionResult, null);
        }
    }

    public SignInListener(ApiManager manager, ApiSpec.ApiClient client, ApiKey apiKey) {
        this.manager = manager;
        accountAccessor = null;
        scopes = null;
        connected = false;
        this.client = client;
        this.apiKey = apiKey;
    }
}
