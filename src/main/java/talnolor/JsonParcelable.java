/*
 * Wraps a JSON string so it can be written to a parcel as field 2 inside an object header. CREATOR
 * reads it back.
 */
package talnolor;

import android.os.Parcel;
import android.os.Parcelable;

public final class JsonParcelable extends ParcelableBase {
    public String json;

    public JsonParcelable(String json) {
        // Rejecting null here means writeToParcel never writes a null string.
        if (json == null) {
            throw new NullPointerException("json must not be null");
        }
        this.json = json;
    }

    @Override
    public final void writeToParcel(Parcel dest, int indexA) {
        // The position returned here is passed to finishObjectHeader after the string is written,
        // so these two calls must stay paired around the field writes.
        int indexB = DateUtils.beginObjectHeader(dest, 20293);
        DateUtils.writeString(dest, 2, json);
        DateUtils.finishObjectHeader(dest, indexB);
    }

    public static final Parcelable.Creator<JsonParcelable> CREATOR = new JsonParcelableCreator();
}
