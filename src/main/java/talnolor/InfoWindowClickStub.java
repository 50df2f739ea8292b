package talnolor;

import android.os.Parcel;

public abstract class InfoWindowClickStub extends BinderStub
{
  public InfoWindowClickStub()
  {
    super("com.google.android.gms.maps.internal.IOnInfoWindowClickListener", 1);
  }

  // code 1 delivers the clicked marker, which is then looked up in the listener's marker map
  @Override
  public boolean dispatchTransaction(int what, Parcel src, Parcel dest, int flags)
  {
    if (what == 1)
    {
      MarkerDelegate marker = MarkerDelegateStub.asInterface(src.readStrongBinder());
      ParcelUtil.checkParcel(src);
      MapController.InfoWindowClickListener listener = ((InfoWindowClickListenerBinder) this).listener;
      Marker2 clickedMarker = new Marker2(marker);
      // The entry's info window click listener, if the marker has one, is told of the click.
      MarkerRegistry.Entry entry = (MarkerRegistry.Entry) ((MarkerRegistry) listener).markers.get(clickedMarker);
      if (entry != null && entry.infoWindowClickListener != null)
      {
        entry.infoWindowClickListener.onInfoWindowClick(clickedMarker);
      }
      dest.writeNoException();
      return true;
    }
    return false;
  }
}
