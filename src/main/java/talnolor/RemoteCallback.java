/*
 * Binder interface for a remote callback that can be closed, released, compared with another
 * callback and asked for its version; every call may throw RemoteException.
 */
package talnolor;

import android.os.IInterface;
import android.os.RemoteException;

import javax.annotation.Nullable;

public interface RemoteCallback extends IInterface
{
    public abstract void close() throws RemoteException;

    public abstract boolean isSameCallback(@Nullable RemoteCallback callback) throws RemoteException;

    public abstract void release() throws RemoteException;

    public abstract int getVersion() throws RemoteException;
}
