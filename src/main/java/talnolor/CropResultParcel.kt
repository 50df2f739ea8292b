/*
 * Makes the cropper's crop result parcelable. writeToParcel writes eight fields in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order, so the
 * two lists must change together.
 */
package talnolor

import android.graphics.Rect
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.canhub.cropper.CropImageView

/**
 * cropPoints must be non-null because the super call asserts it with !!. The super constructor
 * takes wholeImageRect before rotation, which is the reverse of this class's own parameter order.
 */
class CropResultParcel(
    originalUri: Uri?,
    uri: Uri?,
    error: Exception?,
    cropPoints: FloatArray?,
    cropRect: Rect?,
    rotation: Int,
    wholeImageRect: Rect?,
    sampleSize: Int
) : CropImageView.CropResult(
    originalUri,
    uri,
    error,
    cropPoints!!,
    cropRect,
    wholeImageRect,
    rotation,
    sampleSize
), Parcelable {

    // Named arguments keep the parcel's read order.
    constructor(parcel: Parcel) : this(
        originalUri = parcel.readParcelable(Uri::class.java.classLoader),
        uri = parcel.readParcelable(Uri::class.java.classLoader),
        error = parcel.readSerializable() as Exception?,
        cropPoints = parcel.createFloatArray()!!,
        cropRect = parcel.readParcelable(Rect::class.java.classLoader),
        wholeImageRect = parcel.readParcelable(Rect::class.java.classLoader),
        rotation = parcel.readInt(),
        sampleSize = parcel.readInt()
    )

    /**
     * The companion is named CREATOR so that Android finds the static creator field that
     * Parcelable requires. newArray returns a null-filled array for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<CropResultParcel> {
        override fun createFromParcel(parcel: Parcel) = CropResultParcel(parcel)
        override fun newArray(size: Int) = arrayOfNulls<CropResultParcel>(size)
    }

    /**
     * The write order is two Uris, the error as a Serializable, the points, two Rects, then
     * rotation and sample size.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(originalUri, flags)
        parcel.writeParcelable(uri, flags)
        parcel.writeSerializable(error)
        parcel.writeFloatArray(cropPoints)
        parcel.writeParcelable(cropRect, flags)
        parcel.writeParcelable(wholeImageRect, flags)
        parcel.writeInt(rotation)
        parcel.writeInt(sampleSize)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents() = 0
}
