/*
 * Reports version 4. disconnect goes through the binder holder's presenter, treated as a router,
 * to its delegate, and any RemoteException becomes an unchecked RuntimeRemoteException.
 */
package talnolor;

import android.os.RemoteException;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class RemoteConnection implements RemoteConnectionBase {
    public final BackStackHolder binderHolder;

    @Override
    public final int getVersion() {
        return 4;
    }

    @Override
    public final void disconnect() {
        // The presenter must be a FragmentRouter, otherwise this throws ClassCastException.
        FragmentRouter router = (FragmentRouter) this.binderHolder.presenter;
        try {
            router.delegate.disconnect();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * The factory is stored directly as the binder holder.
     */
    public RemoteConnection(RemoteBinderFactory remoteBinderFactory) {
        this.binderHolder = remoteBinderFactory;
    }
}
