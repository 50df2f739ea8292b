/*
 * Parcelable holding two lists, names as strings and states as typed parcelables; the constructor
 * reads them and writeToParcel writes them in the same order.
 */
package talnolor;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

@SuppressLint({"BanParcelableUsage"})
public final class FragmentSavedState implements Parcelable {
    // Rebuilds instances through the Parcel constructor; newArray returns a typed array of the
    // requested size.
    public static final Creator<FragmentSavedState> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new FragmentSavedState(parcel);
        }

        @Override
        public final Object[] newArray(int i) {
            return new FragmentSavedState[i];
        }
    };
    public final ArrayList names;
    public final ArrayList states;

    public FragmentSavedState(Parcel parcel) {
        this.names = parcel.createStringArrayList();
        this.states = parcel.createTypedArrayList(androidx.fragment.app.b.CREATOR);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Names must be written before states to match the read order in the constructor; swapping
        // either side breaks unparceling.
        parcel.writeStringList(this.names);
        parcel.writeTypedList(this.states);
    }
}
