package talnolor;

import android.os.IBinder;

/**
 * Binds a ServiceProxy to the given IBinder, with a fixed sign-in interface descriptor.
 */
public final class SignInServiceProxy extends ServiceProxy {
    public SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }
}
