/*
 * Android binder interface exposing an integer version and a route holder.
 */
package talnolor;

import android.os.IInterface;

public interface RouteService extends IInterface {
    int getVersion();

    IBinderHolder getRoute();
}
