/*
 * Rebuilds a Scope from a SafeParcel-encoded Parcel. Field 1 is read as an int and field 2 as the
 * scope string, other fields are skipped, and reading must end exactly at the object's end.
 */
package talnolor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ScopeCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int parcelSize = SafeParcelReader.validateObjectHeader(parcel);

		// A missing field leaves i at 0 or scope null.
		int i = 0;
		String scope = null;
		while (parcel.dataPosition() < parcelSize) {
			int value = parcel.readInt();
			// The char cast keeps the low 16 bits of the header as the field id.
			switch ((char) value) {
				case 1:
					i = SafeParcelReader.readInt(parcel, value);
					break;
				case 2:
					scope = SafeParcelReader.createString(parcel, value);
					break;
				default:
					SafeParcelReader.skipUnknownField(parcel, value);
					break;
			}
		}
		SafeParcelReader.ensureAtEnd(parcel, parcelSize);
		return new Scope(i, scope);
	}

	@Override
	public final Object[] newArray(int i) {
		// Returns a typed Scope array of the requested length, with every element null.
		return new Scope[i];
	}
}
