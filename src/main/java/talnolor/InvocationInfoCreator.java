/*
 * Rebuilds an InvocationInfo from a SafeParcel-encoded Parcel. It reads tagged fields until it
 * reaches the object's end position, then passes the values to the constructor.
 */
package talnolor;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class InvocationInfoCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		// Fields missing from the parcel keep these defaults. Note that p starts at -1, not 0.
		String str = null;
		String str2 = null;
		int m = 0;
		int n = 0;
		int o = 0;
		int p = -1;
		int q = 0;
		long r = 0L;
		long s = 0L;
		int parcelSize = SafeParcelReader.validateObjectHeader(parcel);

		while (parcel.dataPosition() < parcelSize) {
			int field = parcel.readInt();
			// Casting to char keeps the low 16 bits of the header, which are the field id. Each
			// reader still receives the full header, which it uses to find the field's size.
			switch ((char) field) {
				case 1:
					q = SafeParcelReader.readInt(parcel, field);
					break;
				case 2:
					m = SafeParcelReader.readInt(parcel, field);
					break;
				case 3:
					n = SafeParcelReader.readInt(parcel, field);
					break;
				case 4:
					r = SafeParcelReader.readLong(parcel, field);
					break;
				case 5:
					s = SafeParcelReader.readLong(parcel, field);
					break;
				case 6:
					str = SafeParcelReader.createString(parcel, field);
					break;
				case 7:
					str2 = SafeParcelReader.createString(parcel, field);
					break;
				case 8:
					o = SafeParcelReader.readInt(parcel, field);
					break;
				case 9:
					p = SafeParcelReader.readInt(parcel, field);
					break;
				// Unknown field ids are skipped, so parcels that carry extra fields can still be
				// read.
				default:
					SafeParcelReader.skipUnknownField(parcel, field);
					break;
			}
		}
		// Throws if reading did not stop exactly at the object's end position.
		SafeParcelReader.ensureAtEnd(parcel, parcelSize);
		// The arguments follow field ids 1 through 9 in order.
		return new InvocationInfo(q, m, n, r, s, str, str2, o, p);
	}

	@Override
	public final Object[] newArray(int i) {
		return new InvocationInfo[i];
	}
}
