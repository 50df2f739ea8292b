package talnolor;

import android.content.Context;

/**
 * Holds a lazily created client that is shared by all callers.
 */
public final class SingletonHolder {
    public ClientCache cachedClient;
    public static SingletonHolder INSTANCE = new SingletonHolder();

    public SingletonHolder() {
        cachedClient = null;
    }

    public static ClientCache getClient(Context context) {
        SingletonHolder instance = INSTANCE;

        // Prevent two threads from creating the client at the same time thus both creating their own, separate client
        synchronized (instance) {
            if(instance.cachedClient == null) {
                // The application context is kept when there is one, so the shared client does not
                // hold on to a short-lived activity.
                if(context.getApplicationContext() != null) {
                    context = context.getApplicationContext();
                }

                instance.cachedClient = new ClientCache(context);
            }

            // Every caller gets the same client, and the context passed after the first call is
            // ignored.
            return instance.cachedClient;
        }
    }
}
