/*
 * Immutable int-and-string pair that can travel in a Parcel. writeToParcel stores the code and
 * label as fields 1 and 2 inside a header written through HciConverters, and CREATOR supplies the
 * reading side.
 */
package talnolor;

import android.os.Parcel;
import android.os.Parcelable;

public final class IntStringPair extends ParcelableBase {
    public static final Parcelable.Creator<IntStringPair> CREATOR = new ParcelCreator2();
    public final int code;
    public final String label;

    public IntStringPair(int code, String label) {
        this.code = code;
        this.label = label;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here must be handed to endHeader after all fields are written.
        int headerStart = HciConverters.beginHeader(parcel, 20293);
        HciConverters.writeInt(parcel, 1, this.code);
        HciConverters.writeString(parcel, 2, this.label);
        HciConverters.endHeader(parcel, headerStart);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IntStringPair)) {
            return false;
        }
        IntStringPair intStringPair = (IntStringPair) obj;
        return intStringPair.code == this.code && EqualityUtil.equal(intStringPair.label, this.label);
    }

    @Override
    public final int hashCode() {
        // Hashing only the code stays consistent with equals, since equal pairs share a code;
        // pairs that differ only by label collide.
        return this.code;
    }

    @Override
    public final String toString() {
        return this.code + ":" + this.label;
    }
}
