/*
 * IInterface exposing fragment-style lifecycle calls (create, view creation, start, resume, pause,
 * stop, destroy, detach, saved state, low memory), plus initialize and getMapAsync. Every method
 * may throw RemoteException. onCreateView takes Route arguments and returns an IMapDelegate, and
 * initialize accepts null GoogleMapOptions.
 */
package talnolor;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

import javax.annotation.Nullable;

public interface MapFragmentDelegate extends IInterface {
    void getMapAsync(MapReadyCallback callback) throws RemoteException;

    void onResume() throws RemoteException;

    void onPause() throws RemoteException;

    void onDestroy() throws RemoteException;

    void onSaveInstanceState(Bundle outState) throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    IMapDelegate onCreateView(Route inflater, Route container, Bundle savedInstanceState) throws RemoteException;

    void onDetach() throws RemoteException;

    void onActivityCreated(Bundle savedInstanceState) throws RemoteException;

    void onCreate(Bundle savedInstanceState) throws RemoteException;

    void onDestroyView() throws RemoteException;

    void onLowMemory() throws RemoteException;

    void initialize(Route activity, @Nullable GoogleMapOptions options, Bundle savedInstanceState) throws RemoteException;
}
