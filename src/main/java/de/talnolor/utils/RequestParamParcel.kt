/*
 * Passes RequestParams through a Parcel as the single string from serialize(0), which
 * RequestParams.parse rebuilds when the parcel is read.
 */
package de.talnolor.utils

import android.os.Parcel
import android.os.Parcelable
import talnolor.RequestParams

class RequestParamParcel(val params: RequestParams?) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Null params are written as a null string, which readString returns, so they come back as
        // null.
        dest.writeString(params?.serialize(0))
    }

    override fun describeContents(): Int = 0


    companion object CREATOR : Parcelable.Creator<RequestParamParcel> {
        override fun createFromParcel(parcel: Parcel): RequestParamParcel =
                RequestParamParcel(parcel.readString()?.let { RequestParams.parse(it) })

        override fun newArray(size: Int): Array<RequestParamParcel?> = arrayOfNulls(size)
    }
}
