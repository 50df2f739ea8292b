/*
 * Reads and writes versioned fields in a Parcel, framing each field with a length and an id so
 * that a reader can skip fields. setOutputField closes the previous field by patching its length
 * and then writes the new header. readField walks headers from readPosition until it reaches the
 * wanted id. Sub-parcels share the Parcel and the method and class caches, but get their own range
 * and a prefix two spaces longer.
 */
package talnolor;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import java.lang.reflect.Method;
import androidx.collection.ArrayMap;

public final class ParcelWrapper extends ParcelBase {
    public final Parcel parcel;
    /**
     * Parcel position of each written field's length slot, keyed by field id, which
     * writeLengthPrefix patches later.
     */
    public final SparseIntArray positions = new SparseIntArray();
    public final String prefix;
    public final int startPosition;
    public final int endPosition;
    /**
     * Position of the next field header to read; it advances by each field's length, which
     * includes the 8 header bytes.
     */
    public int readPosition;
    /**
     * Id of the field opened last by setOutputField; -1 means no field is open, so no length is
     * patched.
     */
    public int lastKey = -1;
    /**
     * Id from the header read last; -1 before any header has been read.
     */
    public int currentKey = -1;

    public ParcelWrapper(android.os.Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(), new ArrayMap<String, Class>());
    }

    public ParcelWrapper(Parcel parcel, int dataStart, int dataEnd, String prefix, ArrayMap<String, Method> readMethodCache, ArrayMap<String, Method> writeMethodCache, ArrayMap<String, Class> classCache) {
        super(readMethodCache, writeMethodCache, classCache);
        this.parcel = parcel;
        this.startPosition = dataStart;
        this.endPosition = dataEnd;
        this.readPosition = dataStart;
        this.prefix = prefix;
    }

    @Override
    public final ParcelWrapper createSubParcel() {
        return new ParcelWrapper(
                this.parcel,
                this.parcel.dataPosition(),
                this.readPosition == this.startPosition ? this.endPosition : this.readPosition,
                TextUtil.appendTwo(new StringBuilder(), this.prefix, "  "),
                this.readMethodCache,
                this.writeMethodCache,
                this.classCache
        );
    }

    @Override
    public final boolean readBoolean() {
        return this.parcel.readInt() != 0;
    }

    @Override
    public final byte[] readByteArray() {
        int length = this.parcel.readInt();
        // A negative length means null, which matches the -1 that writeByteArray writes.
        if (length < 0) {
            return null;
        }
        byte[] bArr = new byte[length];
        this.parcel.readByteArray(bArr);
        return bArr;
    }

    @Override
    public final CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.parcel);
    }

    /**
     * Skips forward over length-prefixed fields until the field with the given id is reached.
     */
    @Override
    public final boolean readField(int index) {
        // Ids are compared by their decimal strings, not numerically: when looking for 3, a header
        // 12 is skipped because "12" sorts before "3", while a header 4 returns false.
        while (this.readPosition < this.endPosition) {
            if (this.currentKey == index) {
                return true;
            }
            if (String.valueOf(this.currentKey).compareTo(String.valueOf(index)) <= 0) {
                // Reading the length and the id leaves the parcel at the field's data, so a later
                // match is ready to read.
                this.parcel.setDataPosition(this.readPosition);
                int length = this.parcel.readInt();
                this.currentKey = this.parcel.readInt();
                this.readPosition += length;
            } else {
                return false;
            }
        }
        // At the end of the range, the result is true only if the last header read carries the id.
        return this.currentKey == index;
    }

    @Override
    public final int readInt() {
        return this.parcel.readInt();
    }

    @Override
    public final <T extends Parcelable> T readParcelable() {
        // Uses this class's own class loader to create the Parcelable.
        return this.parcel.readParcelable(ParcelWrapper.class.getClassLoader());
    }

    @Override
    public final String readString() {
        return this.parcel.readString();
    }

    @Override
    public final void setOutputField(int index) {
        // Closes the previous field first, because its length is known only once the next field
        // starts.
        writeLengthPrefix();
        this.lastKey = index;
        this.positions.put(index, this.parcel.dataPosition());
        // Writes a placeholder 0 for the length and then the id; writeLengthPrefix later
        // overwrites the 0.
        writeInt(0);
        writeInt(index);
    }

    @Override
    public final void writeBoolean(boolean bool) {
        this.parcel.writeInt(bool ? 1 : 0);
    }

    @Override
    public final void writeByteArray(byte[] bArr) {
        if (bArr != null) {
            this.parcel.writeInt(bArr.length);
            this.parcel.writeByteArray(bArr);
            return;
        }
        this.parcel.writeInt(-1);
    }

    @Override
    public final void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.parcel, 0);
    }

    @Override
    public final void writeInt(int i) {
        this.parcel.writeInt(i);
    }

    @Override
    public final void writeParcelable(Parcelable parcelable) {
        this.parcel.writeParcelable(parcelable, 0);
    }

    @Override
    public final void writeString(String str) {
        this.parcel.writeString(str);
    }

    /**
     * Writes the length of the field opened last into its header.
     */
    public final void writeLengthPrefix() {
        // Seeks back to the length slot, writes the distance to the current end and seeks back: a
        // header at 40 with data ending at 60 gets length 20, which is 8 header bytes plus 12 data
        // bytes.
        if (this.lastKey >= 0) {
            int startPosition = this.positions.get(this.lastKey);
            int dataPosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(startPosition);
            this.parcel.writeInt(dataPosition - startPosition);
            this.parcel.setDataPosition(dataPosition);
        }
    }
}
