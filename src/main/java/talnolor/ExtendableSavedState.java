/*
 * Saved view state that also carries a map from string keys to bundles. writeToParcel writes the
 * parent state, then the entry count, then the keys and bundles as two parallel arrays. The parcel
 * constructor reads them back in the same order and refills the map, and CREATOR routes
 * unparceling to that constructor.
 */
package talnolor;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Saved state that carries additional bundles keyed by name.
 */
public final class ExtendableSavedState extends BaseSavedState {

    public final ChildStateMap<String, Bundle> childStates;

    public ExtendableSavedState(Parcelable parcelable) {
        super(parcelable);
        childStates = new ChildStateMap<>();
    }

    @Override
    public final String toString() {
        StringBuilder sb = StringBuilderUtils.newStringBuilder("ExtendableSavedState{");
        sb.append(Integer.toHexString(System.identityHashCode(this))).append(" states=");
        sb.append(this.childStates);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(superState, i);
        // Keys and values are copied by index so the two arrays line up: key i belongs to bundle
        // i.
        int count = childStates.count;
        parcel.writeInt(count);
        String[] keys = new String[count];
        Bundle[] states = new Bundle[count];
        for (int position = 0; position < count; ++position) {
            keys[position] = childStates.keyAt(position);
            states[position] = childStates.valueAt(position);
        }
        parcel.writeStringArray(keys);
        parcel.writeTypedArray(states, 0);
    }

    public ExtendableSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        int count = parcel.readInt();
        // Both arrays are sized from the stored count so their lengths match what writeToParcel
        // wrote; an empty map round-trips as count 0 with empty arrays.
        String[] keys = new String[count];
        parcel.readStringArray(keys);
        Bundle[] states = new Bundle[count];
        parcel.readTypedArray(states, Bundle.CREATOR);
        childStates = new ChildStateMap<>(count);

        for (int position = 0; position < count; ++position) {
            childStates.put(keys[position], states[position]);
        }
    }

    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator() {
        @Override
        public final Object createFromParcel(Parcel source, ClassLoader loader) {
            return new ExtendableSavedState(source, loader);
        }

        @Override
        public final Object[] newArray(int size) {
            return new ExtendableSavedState[size];
        }

        @Override
        public final Object createFromParcel(Parcel parcel) {
            // Without a loader, null is passed on as the class loader for the parent state.
            return new ExtendableSavedState(parcel, null);
        }
    };
}
