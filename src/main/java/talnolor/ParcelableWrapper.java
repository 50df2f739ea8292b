/*
 * Parcelable that pairs an int result code with a payload. writeToParcel passes the code with 1
 * and the payload with 2 to DateUtils writers. Those writes sit between an opening call and a
 * closing call that receives the opening call's returned value.
 */
package talnolor;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableWrapper extends i0 {

    public static final Parcelable.Creator<ParcelableWrapper> CREATOR = new mw3();
    public final int resultCode;

    public final ex3 payload;

    public ParcelableWrapper(int resultCode, ex3 payload) {
        this.resultCode = resultCode;
        this.payload = payload;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = DateUtils.J1(parcel, 20293);
        DateUtils.z1(parcel, 1, resultCode);
        DateUtils.B1(parcel, 2, payload, flags);
        DateUtils.K1(parcel, start);
    }
}
