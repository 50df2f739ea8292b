/*
 * Binder interface type that adds no methods to IInterface.
 */
package talnolor;

import android.os.IInterface;

public interface RemoteServiceInterface extends IInterface {

}
