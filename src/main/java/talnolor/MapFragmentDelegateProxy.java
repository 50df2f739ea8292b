/*
 * Client-side binder proxy for a remote map fragment delegate, identified by the
 * IMapFragmentDelegate interface descriptor. Each method fills a request parcel from
 * obtainRequestParcel with its arguments in a fixed order and sends it under its own transaction
 * code; most use transactOneWay and return nothing, while getMapOptions and newInstance use
 * transactAndReadCopy and read the reply. Argument order and codes must match the remote side
 * exactly.
 */
package talnolor;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

public final class MapFragmentDelegateProxy extends BinderProxy implements MapFragmentDelegate {
   public MapFragmentDelegateProxy(IBinder binder) {
      super(binder, "com.google.android.gms.maps.internal.IMapFragmentDelegate", 1);
   }

   @Override
   public final void getMapAsync(MapCallbackBinder callback) throws RemoteException {
      Parcel data = this.obtainRequestParcel();
      // The callback travels as a binder, so the remote side can call back into this process.
      ParcelWriter.writeBinder(data, callback);
      this.transactOneWay(data, 12);
   }

   @Override
   public final void getMapOptions(Bundle options) throws RemoteException {
      Parcel parcel = this.obtainRequestParcel();
      ParcelWriter.writeParcelable(parcel, options);
      parcel = this.transactAndReadCopy(parcel, 10);
      // A non-zero int in the reply marks that a bundle follows; it is then read into the caller's
      // options in place, so the argument doubles as the result.
      if(parcel.readInt() != 0) {
         options.readFromParcel(parcel);
      }

      // The reply is recycled after reading, so nothing from it may be kept.
      parcel.recycle();
   }

   @Override
   public final void initialize(IBinderHolder holder, GoogleMapOptions options, Bundle bundle) throws RemoteException {
      Parcel data = this.obtainRequestParcel();
      ParcelWriter.writeBinder(data, holder);
      ParcelWriter.writeParcelable(data, options);
      ParcelWriter.writeParcelable(data, bundle);
      this.transactOneWay(data, 2);
   }

   @Override
   public final RemoteObjectHandle newInstance(IBinderHolder first, IBinderHolder second, Bundle bundle) throws RemoteException {
      Parcel parcel = this.obtainRequestParcel();
      ParcelWriter.writeBinder(parcel, first);
      ParcelWriter.writeBinder(parcel, second);
      ParcelWriter.writeParcelable(parcel, bundle);
      parcel = this.transactAndReadCopy(parcel, 4);
      // The reply holds a strong binder, wrapped by Stub.asInterface into a handle.
      RemoteObjectHandle handle = RemoteObjectHandle.Stub.asInterface(parcel.readStrongBinder());
      parcel.recycle();
      return handle;
   }

   @Override
   public final void onCreate(Bundle bundle) throws RemoteException {
      Parcel data = this.obtainRequestParcel();
      ParcelWriter.writeParcelable(data, bundle);
      this.transactOneWay(data, 3);
   }

   @Override
   public final void onDestroy() throws RemoteException {
      // No arguments are written; the parcel from obtainRequestParcel is sent as is.
      this.transactOneWay(this.obtainRequestParcel(), 5);
   }

   @Override
   public final void onDestroyView() throws RemoteException {
      this.transactOneWay(this.obtainRequestParcel(), 15);
   }

   @Override
   public final void onHalt() throws RemoteException {
      this.transactOneWay(this.obtainRequestParcel(), 8);
   }

   @Override
   public final void onLowMemory() throws RemoteException {
      this.transactOneWay(this.obtainRequestParcel(), 9);
   }

   @Override
   public final void onPause() throws RemoteException {
      this.transactOneWay(this.obtainRequestParcel(), 16);
   }

   @Override
   public final void onResume() throws RemoteException {
      this.transactOneWay(this.obtainRequestParcel(), 14);
   }

   @Override
   public final void onSaveInstanceState(Bundle bundle) throws RemoteException {
      Parcel data = this.obtainRequestParcel();
      ParcelWriter.writeParcelable(data, bundle);
      this.transactOneWay(data, 13);
   }

   @Override
   public final void onStart() throws RemoteException {
      this.transactOneWay(this.obtainRequestParcel(), 7);
   }

   @Override
   public final void onStop() throws RemoteException {
      this.transactOneWay(this.obtainRequestParcel(), 6);
   }
}
