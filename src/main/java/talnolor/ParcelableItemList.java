/*
 * A Parcelable pairing an int code with an optional list, written as a headed object with numbered
 * fields.
 */
package talnolor;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import javax.annotation.Nullable;

public final class ParcelableItemList extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableItemList> CREATOR = new ParcelableItemListCreator();
    public final int code;
    @Nullable
    public List items;

    public ParcelableItemList(int i, @Nullable List list) {
        this.code = i;
        this.items = list;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The returned start position must be passed to finishObjectHeader once all fields are
        // written; field 1 holds the code and field 2 the list.
        int headerStart = ParcelWriter.beginObjectHeader(parcel, 20293);

        ParcelWriter.writeInt(parcel, 1, this.code);

        ParcelWriter.writeList(parcel, 2, this.items);
        ParcelWriter.finishObjectHeader(parcel, headerStart);
    }
}
