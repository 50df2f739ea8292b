/*
 * Holds a version, a result code and an optional Intent that travel through a Parcel, and reports
 * a Play services Status derived from the result code. The no-argument constructor gives version
 * 2, result code 0 and no data.
 */
package talnolor;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class ConnectionStatusResult extends ParcelableBase implements PlayServicesStatusProvider {
    public static final Parcelable.Creator<ConnectionStatusResult> CREATOR = new ConnectionStatusResultCreator();
    public final int version;
    public Intent data;
    public int resultCode;

    public ConnectionStatusResult() {
        this(2, 0, null);
    }

    public ConnectionStatusResult(int version, int resultCode, Intent data) {
        this.version = version;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final Status getStatus() {
        // Result code 0 gives Status.j and every other code gives Status.k.
        return this.resultCode == 0 ? Status.j : Status.k;
    }

    @Override
    public final void writeToParcel(Parcel out, int i) {
        // Each field is written as a numbered entry between the header calls, and the position
        // returned by beginObjectHeader must be passed back to finishObjectHeader.
        int beginObjectHeader = DateUtils.beginObjectHeader(out, 20293);
        DateUtils.writeIntEntry(out, 1, this.version);
        DateUtils.writeIntEntry(out, 2, this.resultCode);
        DateUtils.writeEntry(out, 3, this.data, i);
        DateUtils.finishObjectHeader(out, beginObjectHeader);
    }
}
