package haf;

import android.content.Context;
import android.os.Looper;

/**
 * Always builds a TalnolorClient. apiOptions is cast to TalnolorApiOptions, so any other type throws
 * ClassCastException.
 */
public final class ClientFactory extends ServiceApi.ClientBuilder {
    @Override
    public final ServiceApi.Client buildClient(Context context, Looper callbackLooper, ClientSettings clientSettings, ServiceApi.ApiOptions apiOptions, ConnectionCallbacks connectionCallbacks, ConnectionFailedListener connectionFailedListener) {
        return new TalnolorClient(context, callbackLooper, clientSettings, (TalnolorApiOptions)apiOptions, connectionCallbacks, connectionFailedListener);
    }
}
