/*
 * Rebuilds a GoogleSignInAccount from a Parcel. A loop reads field headers until the bound from
 * wp2.o and stores each recognized field in its own local. Field 1 is an int, field 8 a long,
 * field 6 a Uri and field 10 a list of Scope; the other fields are strings. A field missing from
 * the parcel stays null, or zero for the two numbers.
 */
package talnolor;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

public final class GoogleSignInAccountCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        final int l = wp2.o(parcel);
        String s1 = null;
        String s2 = null;
        String s3 = null;
        String s4 = null;
        Uri uri = null;
        String s5 = null;
        String s6 = null;
        ArrayList<Scope> arrayList = null;
        String s7 = null;
        String s8 = null;
        long l2 = 0L;
        int j = 0;
        int end;
        while (parcel.dataPosition() < l) {
            end = parcel.readInt();
            // Only the low 16 bits of the header choose the field; for example a header whose low
            // half is 10 takes the Scope list branch.
            switch ((char) end) {
                case 1:
                    j = wp2.k(parcel, end);
                    break;
                case 2:
                    s1 = wp2.b(parcel, end);
                    break;
                case 3:
                    s2 = wp2.b(parcel, end);
                    break;
                case 4:
                    s3 = wp2.b(parcel, end);
                    break;
                case 5:
                    s4 = wp2.b(parcel, end);
                    break;
                case 6:
                    uri = wp2.a(parcel, end, Uri.CREATOR);
                    break;
                case 7:
                    s5 = wp2.b(parcel, end);
                    break;
                case 8:
                    l2 = wp2.l(parcel, end);
                    break;
                case 9:
                    s6 = wp2.b(parcel, end);
                    break;
                case 10:
                    arrayList = wp2.d(parcel, end, Scope.CREATOR);
                    break;
                case 11:
                    s7 = wp2.b(parcel, end);
                    break;
                case 12:
                    s8 = wp2.b(parcel, end);
                    break;
                // Field numbers not listed here go to wp2.n and are not stored in any local.
                default:
                    wp2.n(parcel, end);
                    break;
            }
        }
        wp2.e(parcel, l);
        // The argument order follows the constructor's parameters, not the order in which fields
        // arrived, so a parcel that writes field 12 before field 2 yields the same account.
        return new GoogleSignInAccount(j, s1, s2, s3, s4, uri, s5, l2, s6, arrayList, s7, s8);
    }

    @Override
    public final Object[] newArray(int n) {
        return new GoogleSignInAccount[n];
    }
}
