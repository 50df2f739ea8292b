/*
 * Receives sign-in callbacks over Binder and dispatches each incoming transaction by its code. For
 * each recognized code, the arguments are read from the parcel, the read is finished and a
 * no-exception reply is written. Unrecognized codes return false. Only code 8 acts on its data,
 * posting the sign-in response to the handler of the concrete SignInClientImpl.
 */
package talnolor;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class SignInCallbacksStub extends AidlStub {

    public SignInCallbacksStub() {
        // The descriptor string names the Binder interface that this stub answers for.
        super("com.google.android.gms.signin.internal.ISignInCallbacks", 0);
    }

    @Override
    public final boolean handleTransaction(int transactionCode, Parcel data, Parcel reply) {
        switch (transactionCode) {
            case 3: {
                // Parcel values are read in the order they were written, so the connection result
                // must be read before the status result.
                ConnectionResult connectionResult = (ConnectionResult) ParcelCodec.createParcelable(data, ConnectionResult.CREATOR);
                ConnectionStatusResult connectionStatusResult = (ConnectionStatusResult) ParcelCodec.createParcelable(data, ConnectionStatusResult.CREATOR);
                ParcelCodec.finishRead(data);
                break;
            }
            case 4: {
                Status status = (Status) ParcelCodec.createParcelable(data, Status.CREATOR);
                ParcelCodec.finishRead(data);
                break;
            }
            case 6: {
                Status status = (Status) ParcelCodec.createParcelable(data, Status.CREATOR);
                ParcelCodec.finishRead(data);
                break;
            }
            case 7: {
                Status status = (Status) ParcelCodec.createParcelable(data, Status.CREATOR);
                GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) ParcelCodec.createParcelable(data, GoogleSignInAccount.CREATOR);
                ParcelCodec.finishRead(data);
                break;
            }
            case 8: {
                SignInResponse signInResponse = (SignInResponse) ParcelCodec.createParcelable(data, SignInResponse.CREATOR);
                ParcelCodec.finishRead(data);
                // This cast succeeds only when the stub is a SignInClientImpl. Posting runs the
                // result handling on that handler's thread rather than on the calling thread.
                SignInClientImpl signInClientImpl = (SignInClientImpl) this;
                signInClientImpl.handler.post(new ResultCallbackRunnable(signInClientImpl, signInResponse, 2));
                break;
            }
            case 9: {
                AuthStatusResponse authStatusResponse = (AuthStatusResponse) ParcelCodec.createParcelable(data, AuthStatusResponse.CREATOR);
                ParcelCodec.finishRead(data);
                break;
            }
            default:
                return false;
        }

        reply.writeNoException();
        return true;
    }
}
