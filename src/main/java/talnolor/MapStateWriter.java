/*
 * Runs the map delegate's onCreate as a deferred lifecycle step. The saved state is copied into a
 * new bundle, and MapOptions from the fragment arguments are added when present. The delegate's
 * onCreate runs on that bundle, and the result is copied back into the original state. getState
 * reports this step as state 1.
 */
package talnolor;

import android.os.Bundle;
import android.os.RemoteException;
import com.google.android.gms.dynamic.LifecycleDelegate;
import com.google.android.gms.maps.model.RuntimeRemoteException;

public final class MapStateWriter implements LifecycleAction {

    public final DeferredLifecycle owner;
    public final Bundle savedState;

    public MapStateWriter(MapLifecycle mapView, Bundle savedState) {
        this.owner = mapView;
        this.savedState = savedState;
    }

    // passes the saved state together with the map options of the fragment to the delegate
    // and copies the resulting state back
    @Override
    public final void run() {
        // owner.delegate must be a MapFragmentDelegate; any other type fails at the cast below.
        LifecycleDelegate delegate = this.owner.delegate;
        Bundle stateBundle = this.savedState;

        try {
            MapFragmentDelegate delegate2 = (MapFragmentDelegate) delegate;
            Bundle out = new Bundle();
            BundleUtils.copy(stateBundle, out);
            Bundle arguments = delegate2.fragment.getArguments();
            if (arguments != null && arguments.containsKey("MapOptions")) {
                BundleUtils.putParcelable(out, "MapOptions", arguments.getParcelable("MapOptions"));
            }

            delegate2.remoteDelegate.onCreate(out);
            BundleUtils.copy(out, stateBundle);
        } catch (RemoteException e) {
            // RemoteException is checked, and run() cannot declare it, so it is rethrown as the
            // unchecked RuntimeRemoteException.
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final int getState() {
        // Fixed state value 1 identifies this step to the lifecycle code that calls getState.
        return 1;
    }
}
