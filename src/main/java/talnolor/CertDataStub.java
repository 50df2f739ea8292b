/*
 * Binder stub for the ICertData descriptor: code 1 replies with the wrapper binder, code 2 replies
 * with the hash int, and any other code returns false so the caller can handle it. Each case casts
 * this to CertData, so a subclass that is not a CertData fails with ClassCastException.
 */
package talnolor;

import android.os.Parcel;

public abstract class CertDataStub extends BinderStub implements RouteService {

    public CertDataStub() {
        super("com.google.android.gms.common.internal.ICertData", 0);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) {
        switch (code) {
            case 1:
                WrapperInterface wrapper = ((CertData) this).getWrapper();
                // The no-exception marker goes before the payload so the reader's exception check
                // passes before it reads the reply.
                out.writeNoException();
                ParcelHelper.writeBinder(out, wrapper);
                break;
            case 2:
                int hash = ((CertData) this).hash;
                out.writeNoException();
                out.writeInt(hash);
                break;
            default:
                return false;
        }

        return true;
    }
}
