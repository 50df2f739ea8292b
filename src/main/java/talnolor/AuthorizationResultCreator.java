package talnolor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

public final class AuthorizationResultCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new AuthScopesParcel[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelFieldReader.readObjectHeader(parcel);
        int thirdValue = 0;
        Scope[] scopeArr = null;
        int firstValue = 0;
        int secondValue = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch ((char) header) {
                case '\u0001':
                    firstValue = ParcelFieldReader.readInt(parcel, header);
                    break;
                case '\u0002':
                    secondValue = ParcelFieldReader.readInt(parcel, header);
                    break;
                case '\u0003':
                    thirdValue = ParcelFieldReader.readInt(parcel, header);
                    break;
                case '\u0004':
                    scopeArr = ParcelFieldReader.createTypedArray(parcel, header, Scope.CREATOR);
                    break;
                default:
                    ParcelFieldReader.skipField(parcel, header);
                    break;
            }
        }
        ParcelFieldReader.ensureAtEnd(parcel, end);
        return new AuthScopesParcel(firstValue, secondValue, thirdValue, scopeArr);
    }
}
