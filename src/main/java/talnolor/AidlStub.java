/*
 * Binder base class that registers itself as the local interface for a descriptor and routes
 * incoming transactions to a handler chosen by version. Version 0 uses handleTransaction; any
 * other value uses handleTransactionWithFlags, which also receives the flags.
 */
package talnolor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class AidlStub extends Binder implements IInterface {
    public final int version;

    public AidlStub(String descriptor, int version) {
        super();
        this.version = version;
        // After this call, queryLocalInterface with the same descriptor returns this object within
        // the same process.
        attachInterface(this, descriptor);
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        int version = this.version;
        boolean handled = true;
        if (version == 0) {
            // codes above LAST_CALL_TRANSACTION go to the system first
            if (code > 16777215) {
                // If the base Binder handles a system code, the stub answers true without calling
                // its own handler; otherwise the code falls through to the handler.
                if (super.onTransact(code, data, reply, flags)) {
                    return handled;
                }
            } else {
                // For ordinary codes, the caller's interface token must match this descriptor;
                // enforceInterface throws a SecurityException otherwise.
                data.enforceInterface(getInterfaceDescriptor());
            }
            handled = handleTransaction(code, data, reply);
            return handled;
        } else {
            if (code > 16777215) {
                if (super.onTransact(code, data, reply, flags)) {
                    return handled;
                }
            } else {
                data.enforceInterface(getInterfaceDescriptor());
            }
            handled = handleTransactionWithFlags(code, data, reply, flags);
            return handled;
        }
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    public boolean handleTransaction(int code, Parcel data, Parcel reply) {
        throw null;
    }

    public boolean handleTransactionWithFlags(int code, Parcel data, Parcel reply, int flags) {
        throw null;
    }
}
