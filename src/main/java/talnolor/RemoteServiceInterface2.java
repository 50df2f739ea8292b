/*
 * IInterface subtype that declares no methods of its own.
 */
package talnolor;

import android.os.IInterface;

public interface RemoteServiceInterface2 extends IInterface {
}
