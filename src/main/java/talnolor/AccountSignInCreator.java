/*
 * Rebuilds an AccountSignInParcel from a Parcel. A loop reads tagged fields until the bound
 * returned by wp2.o is reached. The collected int, Account, int and GoogleSignInAccount are then
 * passed to the constructor in field order 1 to 4. A field missing from the parcel keeps its
 * default of zero or null.
 */
package talnolor;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class AccountSignInCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int l = wp2.o(parcel);
        Account account = null;
        GoogleSignInAccount g = null;
        int end;
        int j = 0, k = 0;
        while (parcel.dataPosition() < l) {
            end = parcel.readInt();
            // Casting the header to char keeps only its low 16 bits, and that value picks the
            // case; for example a header of 0x00080004 selects case 4.
            switch ((char) end) {
                case 1:
                    j = wp2.k(parcel, end);
                    break;
                case 2:
                    account = wp2.a(parcel, end, Account.CREATOR);
                    break;
                case 3:
                    k = wp2.k(parcel, end);
                    break;
                case 4:
                    g = wp2.a(parcel, end, GoogleSignInAccount.CREATOR);
                    break;
                default:
                    wp2.n(parcel, end);
                    break;
            }
        }
        wp2.e(parcel, l);
        return new AccountSignInParcel(j, account, k, g);
    }

    @Override
    public final Object[] newArray(int n) {
        return new AccountSignInParcel[n];
    }
}
