/*
 * Builds a binder proxy tied to the object-wrapper interface descriptor, also typed as a map
 * delegate.
 */
package talnolor;

import android.os.IBinder;

public final class RemoteObjectWrapper
  extends BinderProxy
  implements IMapDelegate
{
  public RemoteObjectWrapper(IBinder paramIBinder)
  {
    super(paramIBinder, "com.google.android.gms.dynamic.IObjectWrapper", 0);
  }
}
