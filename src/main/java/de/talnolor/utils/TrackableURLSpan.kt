/*
 * Attaches an optional event name to a link span and records that event through Webbug before the
 * normal URL click handling runs. The name is also written to the parcel and read back, so it
 * survives parcelling.
 */
package de.talnolor.utils

import android.os.Parcel
import android.os.Parcelable
import android.text.style.URLSpan
import android.view.View
import de.talnolor.tracking.Webbug

/**
 * A URLSpan whose clicks are tracked via [Webbug].
 */
internal open class TrackableURLSpan : URLSpan {
    protected val trackingName: String?

    constructor(src: Parcel) : super(src) {
        // Reads the name after URLSpan has read its own fields, in the order that writeToParcel
        // writes them.
        trackingName = src.readString()
    }

    /**
     * @param trackingName event to pass to [Webbug] - do not track by passing `null`
     */
    constructor(url: String?, trackingName: String? = null) : super(url) {
        this.trackingName = trackingName
    }

    /**
     * When trackingName is null, the click is handled as a plain URLSpan click.
     */
    override fun onClick(widget: View) {
        if (trackingName != null) {
            Webbug.trackEvent(trackingName)
        }
        super.onClick(widget)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(trackingName)
    }

    companion object {
        /**
         * The field is exposed as a static Java field because Android looks up Parcelable creators
         * by the field name CREATOR.
         */
        @JvmField
        var CREATOR: Parcelable.Creator<*> = object : Parcelable.Creator<Any> {
            override fun createFromParcel(source: Parcel): Any {
                return TrackableURLSpan(source)
            }

            override fun newArray(size: Int): Array<Any?> {
                return arrayOfNulls(size)
            }
        }
    }
}
