/*
 * Parcelable holding a version code, a binder, a g value and two booleans, read back through the
 * ix3 CREATOR. equals compares only g and the accessors obtained from the two binders, so the
 * version code and both booleans do not affect equality.
 */
package talnolor;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class hx3 extends i0 {
    public static final Parcelable.Creator<hx3> CREATOR = new ix3();
    public final int e;
    public final IBinder f;
    public final hr g;
    public final boolean h;
    public final boolean i;

    public hx3(int versionCode, IBinder accountBinder, hr account, boolean enabled, boolean forced) {
        this.e = versionCode;
        this.f = accountBinder;
        this.g = account;
        this.h = enabled;
        this.i = forced;
    }

    @Override
    public final boolean equals(Object obj) {
        m11 accessor;
        m11 otherAccessor;
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof hx3)) {
            return false;
        }
        hx3 other = (hx3) obj;
        if (this.g.equals(other.g)) {
            IBinder binder = this.f;
            if (binder == null) {
                accessor = null;
            } else {
                int i = m11.a.b;
                // queryLocalInterface gives the in-process object when the binder is local.
                // Otherwise a v44 wrapper around the binder is used, and a null binder gives a
                // null accessor.
                IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                accessor = localInterface instanceof m11 ? (m11) localInterface : new v44(binder);
            }
            IBinder otherBinder = other.f;
            if (otherBinder == null) {
                otherAccessor = null;
            } else {
                int i2 = m11.a.b;
                IInterface otherLocalInterface = otherBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                otherAccessor = otherLocalInterface instanceof m11 ? (m11) otherLocalInterface : new v44(otherBinder);
            }
            if (q32.a(accessor, otherAccessor)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Fields are written with ids 1 to 5 in constructor order between xc.J1 and xc.K1, and K1
        // receives the position that J1 returned.
        int headerPosition = xc.J1(parcel, 20293);
        xc.z1(parcel, 1, this.e);
        xc.y1(parcel, 2, this.f);
        xc.B1(parcel, 3, this.g, flags);
        xc.t1(parcel, 4, this.h);
        xc.t1(parcel, 5, this.i);
        xc.K1(parcel, headerPosition);
    }
}
