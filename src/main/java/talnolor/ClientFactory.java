/*
 * Client builder whose createClient casts the options to SignInOptionsData, so passing any other
 * Options type fails there with a ClassCastException. The context, looper, settings and both
 * callbacks are never read.
 */
package talnolor;

import android.content.Context;
import android.os.Looper;

public final class ClientFactory extends ApiDefinition.ClientBuilder {

	@Override
	public final ApiDefinition.Client createClient(final Context context,
	                               final Looper looper,
	                               final ClientSettingsInfo settings,
	                               final ApiDefinition.Options options,
	                               final ApiClientConnection.ConnectedCallback connectedCallback,
	                               final ApiClientConnection.FailedCallback failedCallback) {
		final SignInOptionsData signInOptions = (SignInOptionsData) options;
		throw null;
	}
}
